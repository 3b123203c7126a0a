package ru.weldalix.core.server.filters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.hquery.HCriteria;
import ru.weldalix.core.server.hquery.HRestriction;
import ru.weldalix.core.server.hquery.HRestrictions;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.filters.Filters;
import ru.weldalix.core.shared.filters.IObjectFilter;
import ru.weldalix.metainfo.shared.elements.MetaClass;

/**
 * Stand-in of the host platform: turns filters and orders on attributes into query conditions.
 * "UUID" is the object id; a linked object is compared by its UUID.
 */
@Component
public class FilterService
{
    @Inject
    private SessionFactory sessionFactory;

    public void applyOrders(HCriteria criteria, Collection<Order> orders)
    {
        for (Order order : orders)
        {
            criteria.addOrder(criteria.getProperty(path(null, order.getAttribute())), order.isAscending());
        }
    }

    public void applyToCriteria(HCriteria criteria, String entityName, Iterable<IObjectFilter> filters)
    {
        for (IObjectFilter filter : filters)
        {
            criteria.add(toRestriction(criteria, entityName, (Filters.Filter)filter));
        }
    }

    public RuntimeHandler createHandler(MetaClass metaClass, Iterable<IObjectFilter> filters)
    {
        return new RuntimeHandler();
    }

    private String path(String entityName, String attribute)
    {
        if ("UUID".equals(attribute))
        {
            return "id";
        }
        boolean link = entityName != null && sessionFactory.unwrap(SessionFactoryImplementor.class).getMetamodel().entityPersister(entityName)
                .getPropertyType(attribute).isEntityType();
        return link ? attribute + ".id" : attribute;
    }

    private HRestriction toRestriction(HCriteria criteria, String entityName, Filters.Filter filter)
    {
        switch (filter.getKind())
        {
            case EQ:
                return HRestrictions.eq(criteria.getProperty(path(entityName, filter.getAttribute())),
                        value(filter.getValue()));
            case IN:
                List<Object> values = new ArrayList<>();
                for (Object value : (Collection<?>)filter.getValue())
                {
                    values.add(value(value));
                }
                return HRestrictions.in(criteria.getProperty(path(entityName, filter.getAttribute())), values);
            case NOT:
                return HRestrictions.not(toRestriction(criteria, entityName, (Filters.Filter)filter.getFilters().get(0)));
            default:
                List<HRestriction> restrictions = new ArrayList<>();
                for (IObjectFilter inner : filter.getFilters())
                {
                    restrictions.add(toRestriction(criteria, entityName, (Filters.Filter)inner));
                }
                return HRestrictions.or(restrictions.toArray(new HRestriction[0]));
        }
    }

    private static Object value(Object value)
    {
        return value instanceof DtObject ? ((DtObject)value).getUUID() : value;
    }
}
