package ru.weldalix.livechat.operator.client.chatwindow.tabs;

import ru.weldalix.core.client.mvp.Display;

/**
 * Вид вкладки окна чата
 */
public interface ChatTab extends Display
{
    /**
     * Вкладка закрыта
     */
    void destroy();

    /**
     * Подгоняет размеры под место, которое вкладке дано (когда она на виду)
     */
    void resize();
}
