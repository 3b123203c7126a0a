package ru.weldalix.core.server.metastorage.impl.metainfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Stand-in of the host platform: the stored metastorage texts; those of cacheable types are also
 * kept in memory. It works in the current transaction, or in one of its own.
 */
@Component
public class MetaStorageValueDao
{
    private final Set<String> cacheableTypes = ConcurrentHashMap.newKeySet();
    private final Map<String, String> cache = new ConcurrentHashMap<>();

    @Inject
    private SessionFactory sessionFactory;
    @Inject
    private TransactionTemplate transactionTemplate;

    public String get(String type, String key)
    {
        String cached = cache.get(type + "/" + key);
        if (cached != null)
        {
            return cached;
        }
        MetaStorageValue stored = transactionTemplate.execute(status -> find(type, key));
        return stored == null ? null : stored.getValue();
    }

    public void save(String type, String key, String value)
    {
        transactionTemplate.executeWithoutResult(status ->
        {
            MetaStorageValue stored = find(type, key);
            if (stored == null)
            {
                sessionFactory.getCurrentSession().save(new MetaStorageValue(type, key, value));
            }
            else
            {
                stored.setValue(value);
            }
        });
        if (cacheableTypes.contains(type))
        {
            cache.put(type + "/" + key, value);
        }
    }

    public void setCacheable(String type)
    {
        cacheableTypes.add(type);
    }

    private MetaStorageValue find(String type, String key)
    {
        return sessionFactory.getCurrentSession().createQuery(
                "from " + MetaStorageValue.class.getName() + " where type = :type and key = :key", MetaStorageValue.class)
                .setParameter("type", type).setParameter("key", key).uniqueResult();
    }
}
