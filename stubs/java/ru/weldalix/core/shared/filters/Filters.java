package ru.weldalix.core.shared.filters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in of the host platform: the conditions that the module uses.
 */
public final class Filters
{
    /**
     * Вид условия
     */
    public enum Kind
    {
        EQ, IN, NOT, OR
    }

    /**
     * Условие: атрибут и значение (EQ, IN) или вложенные условия (NOT, OR)
     */
    public static class Filter implements IObjectFilter
    {
        private Kind kind;
        private String attribute;
        private Object value;
        private ArrayList<IObjectFilter> filters;

        protected Filter()
        {
        }

        Filter(Kind kind, String attribute, Object value, List<IObjectFilter> filters)
        {
            this.kind = kind;
            this.attribute = attribute;
            this.value = value;
            this.filters = new ArrayList<IObjectFilter>(filters);
        }

        public String getAttribute()
        {
            return attribute;
        }

        public List<IObjectFilter> getFilters()
        {
            return filters;
        }

        public Kind getKind()
        {
            return kind;
        }

        public Object getValue()
        {
            return value;
        }
    }

    public static IObjectFilter eq(String attribute, Object value)
    {
        return new Filter(Kind.EQ, attribute, value, new ArrayList<IObjectFilter>());
    }

    public static IObjectFilter in(String attribute, Collection<?> values)
    {
        return new Filter(Kind.IN, attribute, new ArrayList<Object>(values), new ArrayList<IObjectFilter>());
    }

    public static IObjectFilter not(IObjectFilter filter)
    {
        return new Filter(Kind.NOT, null, null, Arrays.asList(filter));
    }

    public static IObjectFilter or(IObjectFilter... filters)
    {
        return new Filter(Kind.OR, null, null, Arrays.asList(filters));
    }

    private Filters()
    {
    }
}
