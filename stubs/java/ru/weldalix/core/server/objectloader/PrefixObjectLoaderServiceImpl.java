package ru.weldalix.core.server.objectloader;

import javax.inject.Inject;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionTemplate;

import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.shared.utils.UuidHelper;
import ru.weldalix.metainfo.server.spi.MetainfoServiceBean;

/**
 * Stand-in of the host platform: loads objects in the current transaction, or in one of its own;
 * an unknown UUID is an error.
 */
@Component
public class PrefixObjectLoaderServiceImpl implements IPrefixObjectLoaderService
{
    @Inject
    private SessionFactory sessionFactory;
    @Inject
    private MetainfoServiceBean metainfo;
    @Inject
    private TransactionTemplate transactionTemplate;

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String uuid)
    {
        String entityName = metainfo.getEntityNameByPrefix(UuidHelper.toPrefix(uuid));
        Object result = entityName == null ? null : transactionTemplate.execute(status -> Hibernate.unproxy(
                sessionFactory.getCurrentSession().get(entityName, UuidHelper.toId(uuid))));
        if (result == null)
        {
            throw new FxException("Object not found: " + uuid);
        }
        return (T)result;
    }
}
