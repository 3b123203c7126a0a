package ru.weldalix.core.client.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in of the host platform: a list (ul) of widgets, usually LIWidgets.
 */
public class ULPanel extends ComplexPanel
{
    public ULPanel()
    {
        setElement(Document.get().createULElement());
    }

    @Override
    public void add(Widget widget)
    {
        add(widget, getElement());
    }

    /**
     * Вставляет виджет перед виджетом с номером beforeIndex
     */
    public void insert(Widget widget, int beforeIndex)
    {
        insert(widget, getElement(), beforeIndex, true);
    }

    /**
     * Прокручивает список и страницу так, чтобы был виден конец списка
     */
    public void scrollToBottom()
    {
        getElement().setScrollTop(getElement().getScrollHeight());
        Window.scrollTo(Window.getScrollLeft(), Document.get().getScrollHeight());
    }
}
