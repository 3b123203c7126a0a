package ru.weldalix.sec.server;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in of the host platform's sign-in: the logins of the employees signed in, by HTTP session.
 */
@Component
public class SecHelper
{
    private final Map<String, String> logins = new ConcurrentHashMap<>();

    public Set<String> getOnlineUsernames()
    {
        return new HashSet<>(logins.values());
    }

    /**
     * Сотрудник вошёл в систему в сессии
     */
    public void login(String sessionId, String login)
    {
        logins.put(sessionId, login);
    }

    /**
     * Сессия закончилась
     */
    public void logout(String sessionId)
    {
        logins.remove(sessionId);
    }
}
