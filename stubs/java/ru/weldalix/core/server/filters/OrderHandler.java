package ru.weldalix.core.server.filters;

import java.util.Collection;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.hquery.HCriteria;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.metainfo.shared.elements.MetaClass;

/**
 * Stand-in of the host platform: sorts a query by attributes.
 */
@Component
public class OrderHandler
{
    @Inject
    private FilterService filterService;

    public void applyToCriteria(HCriteria criteria, MetaClass metaClass, Collection<Order> orders)
    {
        filterService.applyOrders(criteria, orders);
    }
}
