package ru.weldalix.livechat.operator.client.chatwindow;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.inject.ImplementedBy;

import ru.weldalix.core.client.mvp.Display;

/**
 * Окно чата в углу страницы: свёрнутое - кнопка чата, развёрнутое - содержимое с иконкой
 * закрытия (сворачивания)
 */
@ImplementedBy(ChatWindowDisplayImpl.class)
public interface ChatWindowDisplay extends Display
{
    /**
     * Включает или выключает мигание кнопки чата
     */
    void blink(boolean enable);

    void collapse();

    void expand();

    /**
     * @return кнопка чата, разворачивающая окно
     */
    HTML getChatButton();

    /**
     * @return иконка, сворачивающая окно
     */
    HasClickHandlers getCloseIcon();

    /**
     * @return панель содержимого окна
     */
    FlowPanel getContent();

    boolean isExpanded();
}
