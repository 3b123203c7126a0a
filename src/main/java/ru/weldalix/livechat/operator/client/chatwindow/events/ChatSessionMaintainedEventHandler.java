package ru.weldalix.livechat.operator.client.chatwindow.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Обработчик взятия сессии чата на сопровождение
 */
public interface ChatSessionMaintainedEventHandler extends EventHandler
{
    void onChatSessionMaintained(ChatSessionMaintainedEvent e);
}
