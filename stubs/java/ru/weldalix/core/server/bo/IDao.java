package ru.weldalix.core.server.bo;

import java.util.List;

import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.filters.IObjectFilter;
import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: access to the stored objects of one metaclass.
 */
public interface IDao<T>
{
    ClassFqn getFqn();

    <R extends T> List<R> list(Iterable<IObjectFilter> filters, List<Order> orders, int firstResult,
            Integer maxResults, Long lastId, boolean cacheable, String cacheRegion);

    List<String> listUuids(List<IObjectFilter> filters, List<Order> orders, int firstResult, int maxResults);
}
