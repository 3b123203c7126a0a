package ru.weldalix.core.shared.criteria;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in of the host platform: sorting by an attribute.
 */
public class Order implements IsSerializable
{
    private String attribute;
    private boolean ascending = true;

    protected Order()
    {
    }

    public Order(String attribute)
    {
        this.attribute = attribute;
    }

    public String getAttribute()
    {
        return attribute;
    }

    public boolean isAscending()
    {
        return ascending;
    }
}
