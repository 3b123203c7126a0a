package ru.weldalix.core.server.bo;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: the DAO of a metaclass: a DAO bean of that fqn, else of its class,
 * else a DefaultDao.
 */
@Component
public class DaoFactory
{
    @Inject
    private ApplicationContext context;

    public IDao<?> get(ClassFqn fqn)
    {
        IDao<?> classDao = null;
        for (IDao<?> dao : context.getBeansOfType(IDao.class).values())
        {
            if (dao.getFqn().equals(fqn))
            {
                return dao;
            }
            if (dao.getFqn().equals(fqn.fqnOfClass()))
            {
                classDao = dao;
            }
        }
        if (classDao != null)
        {
            return classDao;
        }
        DefaultDao<?> dao = new DefaultDao<>(fqn);
        context.getAutowireCapableBeanFactory().autowireBean(dao);
        return dao;
    }
}
