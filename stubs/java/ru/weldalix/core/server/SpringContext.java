package ru.weldalix.core.server;

import java.security.Principal;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionTemplate;

import ru.weldalix.core.server.bo.employee.Employee;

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
    private SessionFactory sessionFactory;
    @Inject
    private TransactionTemplate transactionTemplate;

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
        String login = ((Principal)principal).getName();
        return transactionTemplate.execute(status -> sessionFactory.getCurrentSession()
                .createQuery("from " + Employee.class.getName() + " where login = :login", Employee.class)
                .setParameter("login", login).uniqueResult());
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
