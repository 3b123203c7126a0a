package ru.weldalix.core.server.bo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import ru.weldalix.core.server.filters.FilterService;
import ru.weldalix.core.server.filters.OrderHandler;
import ru.weldalix.core.server.hquery.HCriteria;
import ru.weldalix.core.server.hquery.HHelper;
import ru.weldalix.core.server.hquery.HRestrictions;
import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.filters.IObjectFilter;
import ru.weldalix.metainfo.server.spi.MetainfoServiceBean;
import ru.weldalix.metainfo.shared.ClassFqn;
import ru.weldalix.metainfo.shared.elements.MetaClass;

/**
 * Stand-in of the host platform: the DAO of a metaclass that no module DAO serves. Lists go through
 * the ids query, which subclasses may change.
 */
public class DefaultDao<T> implements IDao<T>
{
    /**
     * The id of a query row: the row itself, or its first column.
     */
    protected final Function<Object, Long> ID_EXTRACTOR = new Function<Object, Long>()
    {
        @Override
        public Long apply(Object input)
        {
            return ((Number)(input instanceof Object[] ? ((Object[])input)[0] : input)).longValue();
        }
    };

    @Inject
    protected SessionFactory sessionFactory;
    @Inject
    protected MetainfoServiceBean metainfo;
    @Inject
    protected FilterService filterService;
    @Inject
    protected OrderHandler orderHandler;

    private final ClassFqn fqn;

    public DefaultDao(ClassFqn fqn)
    {
        this.fqn = fqn;
    }

    public DefaultDao(String classId)
    {
        this(ClassFqn.parse(classId));
    }

    @Override
    public ClassFqn getFqn()
    {
        return fqn;
    }

    public MetaClass getMetaClass()
    {
        return metainfo.getMetaClass(fqn);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R extends T> List<R> list(Iterable<IObjectFilter> filters, List<Order> orders, int firstResult,
            Integer maxResults, Long lastId, boolean cacheable, String cacheRegion)
    {
        String entityName = metainfo.getEntityName(fqn);
        List<R> result = new ArrayList<>();
        for (Long id : listIds(filters, orders, firstResult, maxResults, lastId, ID_EXTRACTOR, cacheable,
                cacheRegion))
        {
            result.add((R)getSession().get(entityName, id));
        }
        return result;
    }

    @Override
    public List<String> listUuids(List<IObjectFilter> filters, List<Order> orders, int firstResult, int maxResults)
    {
        List<String> result = new ArrayList<>();
        for (Object object : list(filters, orders, firstResult, maxResults, null, false, null))
        {
            result.add(((IUUIDIdentifiable)object).getUUID());
        }
        return result;
    }

    protected HCriteria createCriteria(Iterable<IObjectFilter> filters, int firstResult, Integer maxResults)
    {
        HCriteria criteria = HHelper.create(fqn);
        filterService.applyToCriteria(criteria, metainfo.getEntityName(fqn), filters);
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults == null ? -1 : maxResults);
        return criteria;
    }

    @SuppressWarnings("rawtypes")
    protected Query createQuery(HCriteria criteria)
    {
        return criteria.createQuery(getSession());
    }

    protected Session getSession()
    {
        return sessionFactory.getCurrentSession();
    }

    @SuppressWarnings("rawtypes")
    protected org.hibernate.Query getlistIdsQuery(Iterable<IObjectFilter> filters, Collection<Order> orders, int firstResult,
            Integer maxResults, Long lastId)
    {
        HCriteria criteria = createCriteria(filters, firstResult, maxResults);
        criteria.addColumn(criteria.getProperty("id"));
        if (lastId != null)
        {
            criteria.add(HRestrictions.lt(HHelper.getColumn("id"), lastId));
        }
        orderHandler.applyToCriteria(criteria, getMetaClass(), orders);
        return createQuery(criteria);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected <X> List<X> listIds(Iterable<IObjectFilter> filters, List<Order> orders, int firstResult,
            Integer maxResults, Long lastId, Function<Object, X> extractor, boolean cacheable, String cacheRegion)
    {
        org.hibernate.Query query = getlistIdsQuery(filters, orders, firstResult, maxResults, lastId);
        query.setCacheable(cacheable);
        if (cacheRegion != null)
        {
            query.setCacheRegion(cacheRegion);
        }
        return new ArrayList<>(Lists.transform(query.list(), extractor));
    }
}
