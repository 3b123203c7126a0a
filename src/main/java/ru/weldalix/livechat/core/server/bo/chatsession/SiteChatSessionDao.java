package ru.weldalix.livechat.core.server.bo.chatsession;

import java.util.Set;

import ru.weldalix.core.server.bo.IDao;

/**
 * The result holds session identifiers as strings, not loaded sessions.
 */
public interface SiteChatSessionDao extends IDao<SiteChatSession>
{
    /**
     * Получение истёкших сессий чата с сайта.
     *
     * @param timeout - таймаут неактивности
     * @return истёкшие сессии с сайта
     */
    Set<String> getExpiredSiteChatSession(int timeout);
}
