package ru.weldalix.livechat.operator.client.chatwindow.tabs;

import com.google.gwt.event.logical.shared.HasSelectionHandlers;
import com.google.inject.ImplementedBy;

import ru.weldalix.core.client.mvp.Display;

/**
 * Вкладки окна чата оператора; выбор вкладки сообщается SelectionEvent с её номером
 */
@ImplementedBy(ChatWindowTabDisplayImpl.class)
public interface ChatWindowTabDisplay extends Display, HasSelectionHandlers<Integer>
{
    void addTab(ChatTab tab, String titleHtml);

    /**
     * @return номер выбранной вкладки, -1 - если вкладок нет
     */
    int getSelectedIndex();

    void removeTab(int index);

    void selectTab(int index);

    void setTabTitle(int index, String titleHtml);
}
