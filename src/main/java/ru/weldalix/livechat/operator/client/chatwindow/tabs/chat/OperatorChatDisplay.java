package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import ru.weldalix.core.client.widgets.HasProperties;
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTab;

/**
 * Интерфейс панели чата с пользователем для оператора.
 * 
 */
public interface OperatorChatDisplay extends ChatBaseDisplay, ChatTab
{
    /**
     * Добавляет свойство
     */
    <T> HasProperties.PropertyRegistration<T> addUserProperty(HasProperties.Property<T> property);

    /**
     * Очистить свойства
     */
    void clearProperties();
}
