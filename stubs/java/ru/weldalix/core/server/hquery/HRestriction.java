package ru.weldalix.core.server.hquery;

import java.util.Map;

/**
 * Stand-in of the host platform: a condition of a query with its named parameters.
 */
public class HRestriction
{
    private final String hql;
    private final Map<String, Object> parameters;

    public HRestriction(String hql, Map<String, Object> parameters)
    {
        this.hql = hql;
        this.parameters = parameters;
    }

    public String getHQL()
    {
        return hql;
    }

    public Map<String, Object> getParameters()
    {
        return parameters;
    }
}
