package ru.weldalix.core.shared.criteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gwt.user.client.rpc.IsSerializable;

import ru.weldalix.core.shared.filters.IObjectFilter;
import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: which objects of a metaclass to list, in what order and with
 * which attributes (all when none are named).
 */
public class DtoCriteria implements IsSerializable
{
    private ClassFqn fqn;
    private ArrayList<IObjectFilter> filters = new ArrayList<IObjectFilter>();
    private ArrayList<Order> orders = new ArrayList<Order>();
    private ArrayList<String> properties = new ArrayList<String>();

    protected DtoCriteria()
    {
    }

    public DtoCriteria(ClassFqn fqn)
    {
        this.fqn = fqn;
    }

    public DtoCriteria addFilters(IObjectFilter... filters)
    {
        this.filters.addAll(Arrays.asList(filters));
        return this;
    }

    public DtoCriteria addOrders(Order... orders)
    {
        this.orders.addAll(Arrays.asList(orders));
        return this;
    }

    public ClassFqn getClassFqn()
    {
        return fqn;
    }

    public List<IObjectFilter> getFilters()
    {
        return filters;
    }

    public List<Order> getOrders()
    {
        return orders;
    }

    public List<String> getProperties()
    {
        return properties;
    }

    public DtoCriteria setProperties(String... properties)
    {
        this.properties = new ArrayList<String>(Arrays.asList(properties));
        return this;
    }
}
