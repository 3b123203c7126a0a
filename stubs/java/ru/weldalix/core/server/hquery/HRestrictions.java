package ru.weldalix.core.server.hquery;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in of the host platform: the conditions of queries. Values are bound as parameters.
 */
public final class HRestrictions
{
    private static final AtomicLong COUNTER = new AtomicLong();

    public static HRestriction and(HRestriction... restrictions)
    {
        return join(" and ", restrictions);
    }

    public static HRestriction eq(HColumn column, Object value)
    {
        return compare(column, "=", value);
    }

    public static HRestriction gt(HColumn column, Object value)
    {
        return compare(column, ">", value);
    }

    public static HRestriction in(HColumn column, Collection<?> values)
    {
        if (values.isEmpty())
        {
            return new HRestriction("1 = 0", new HashMap<>());
        }
        return compare(column, "in", values);
    }

    public static HRestriction lt(HColumn column, Object value)
    {
        return compare(column, "<", value);
    }

    public static HRestriction ne(HColumn column, Object value)
    {
        return compare(column, "<>", value);
    }

    public static HRestriction not(HRestriction restriction)
    {
        return new HRestriction("not (" + restriction.getHQL() + ")", restriction.getParameters());
    }

    public static HRestriction or(HRestriction... restrictions)
    {
        return join(" or ", restrictions);
    }

    private static HRestriction compare(HColumn column, String operator, Object value)
    {
        String name = "p" + COUNTER.incrementAndGet();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(name, value);
        String parameter = value instanceof Collection ? "(:" + name + ")" : ":" + name;
        return new HRestriction(column.getHQL() + " " + operator + " " + parameter, parameters);
    }

    private static HRestriction join(String operator, HRestriction... restrictions)
    {
        StringBuilder hql = new StringBuilder();
        Map<String, Object> parameters = new HashMap<>();
        for (HRestriction restriction : restrictions)
        {
            hql.append(hql.length() == 0 ? "(" : operator).append(restriction.getHQL());
            parameters.putAll(restriction.getParameters());
        }
        return new HRestriction(hql.append(")").toString(), parameters);
    }

    private HRestrictions()
    {
    }
}
