package ru.weldalix.core.server.autorize;

import java.util.concurrent.Callable;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.CoreSecurityUtils;

/**
 * Stand-in of the host platform: runs code as the named super user and returns to the previous
 * principal after it.
 */
@Component
public class AuthorizationRunnerService
{
    public <T> T callAsSuperUser(String name, String details, Callable<T> callable)
    {
        Object previous = CoreSecurityUtils.getPrincipal();
        CoreSecurityUtils.setPrincipal(name);
        try
        {
            return callable.call();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new FxException(e.getMessage(), e);
        }
        finally
        {
            CoreSecurityUtils.setPrincipal(previous);
        }
    }
}
