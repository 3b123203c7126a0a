package ru.weldalix.core.server;

import java.security.Principal;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.objectloader.IPrefixObjectLoaderService;

/**
 * Stand-in of the host platform: the Spring context and the current user.
 */
@Component
public class SpringContext implements ApplicationContextAware
{
    private static SpringContext instance;
    private static String contextPath = "";

    private ApplicationContext applicationContext;

    @Inject
    private IPrefixObjectLoaderService loader;

    public static SpringContext getInstance()
    {
        return instance;
    }

    public static void setContextPath(String path)
    {
        contextPath = path;
    }

    public <T> T getBean(String name, Class<T> cls)
    {
        return applicationContext.getBean(name, cls);
    }

    public String getContextPath()
    {
        return contextPath;
    }

    /**
     * Сотрудник, от имени которого выполняется запрос, или null
     */
    public Employee getCurrentEmployee()
    {
        Object principal = getCurrentUserPrincipal();
        if (!(principal instanceof Principal))
        {
            return null;
        }
        return loader.get(((Principal)principal).getName());
    }

    public Object getCurrentUserPrincipal()
    {
        return CoreSecurityUtils.getPrincipal();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext)
    {
        this.applicationContext = applicationContext;
        instance = this;
    }
}
