package ru.weldalix.core.server;

import org.springframework.stereotype.Component;

/**
 * Stand-in of the host platform: who the current request runs as. An employee is a
 * {@link java.security.Principal} named by the employee's UUID; a site visitor (by the HTTP session
 * id) or a super user is a String.
 */
@Component
public class CoreSecurityUtils
{
    private static final ThreadLocal<Object> PRINCIPAL = new ThreadLocal<>();

    public static Object getPrincipal()
    {
        return PRINCIPAL.get();
    }

    public static void setPrincipal(Object principal)
    {
        PRINCIPAL.set(principal);
    }

    /**
     * Дальнейшие действия потока выполняются от имени суперпользователя
     */
    public void authAsSuperUser(String name)
    {
        setPrincipal(name);
    }
}
