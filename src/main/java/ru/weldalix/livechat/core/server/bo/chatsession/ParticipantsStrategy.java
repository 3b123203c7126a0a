package ru.weldalix.livechat.core.server.bo.chatsession;

import java.util.Set;

/**
 * The type parameter only marks the session kind. getParticipants accepts any ChatSession.
 */
public interface ParticipantsStrategy<T extends ChatSession>
{
    /**
     * Возвращает <b>уникальные</b> идентификаторы участников чатовой сессии
     *
     * @param chatSession
     *            - чатовая сессия, для которой ведется поиск участников
     * @return уникальные идентификаторы участников чатовой сессии
     */
    Set<String> getParticipants(ChatSession chatSession);
}
