package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import ru.weldalix.livechat.core.shared.session.ChatParticipant;

/**
 * Фабрика, создающая панель чата с пользователем для оператора.
 * 
 */
public interface OperatorChatDisplayFactory
{
    /**
     * Создание компонента панели чата с пользователем для оператора.
     * 
     * @return панель
     */
    OperatorChatDisplay create(ChatParticipant operator);
}
