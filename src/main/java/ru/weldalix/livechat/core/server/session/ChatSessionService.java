/*
 * Contract for chat-session storage: looking up sessions, posting and listing messages, and
 * keeping per-participant read markers for messages and for whole sessions, from which unread
 * counts are derived.
 */
package ru.weldalix.livechat.core.server.session;

import java.util.List;

import ru.weldalix.livechat.core.server.bo.chatsession.ChatMessage;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;

public interface ChatSessionService
{
    /**
     * The count is relative to the marker stored by setLastReadMessage for the same participant.
     */
    Integer getCountOfUnreadMessages(String sessionUUID, String authorId);

    int getCountOfUnreadSessions(String participantId);

    ChatSession getPreviousSession(String chatSessionUUID, String currentEmployeeUUID);

    ChatSession getSession(String sessionUUID);

    boolean hasChatOperator(String sessionUUID);

    boolean hasSession(String sessionUUID);

    List<ChatMessage> listMessageBySession(String sessionUUID, long afterMessageId);

    List<ChatSession> listNewSessions();

    Long postChatMessage(String sessionUUID, ChatMessage message);

    void setLastReadMessage(String sessionUUID, String participantId, long messageId);

    void setLastReadSession(String participantId, String sessionUUID);
}
