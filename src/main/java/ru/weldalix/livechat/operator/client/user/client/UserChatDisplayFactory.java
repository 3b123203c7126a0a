/*
 * Assisted-injection factory that builds a chat display for the given participant; GIN generates
 * its implementation.
 */
package ru.weldalix.livechat.operator.client.user.client;

import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;

/**
 * Фабрика вью чата
 */
public interface UserChatDisplayFactory
{
    ChatBaseDisplay create(ChatParticipant participant);
}
