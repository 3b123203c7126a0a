package ru.weldalix.core.shared.filters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.client.rpc.SerializationStreamReader;
import com.google.gwt.user.client.rpc.SerializationStreamWriter;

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
        // sent by Filter_CustomFieldSerializer, out of sight of GWT RPC's analysis
        private transient Object value;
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

    /**
     * GWT RPC of a Filter. Its value is of any class, which GWT RPC does not accept in a field, so it
     * goes as an object of the serialization policy.
     */
    public static final class Filter_CustomFieldSerializer
    {
        @SuppressWarnings("unchecked")
        public static void deserialize(SerializationStreamReader reader, Filter instance) throws SerializationException
        {
            instance.kind = Kind.valueOf(reader.readString());
            instance.attribute = reader.readString();
            instance.value = reader.readObject();
            instance.filters = (ArrayList<IObjectFilter>)reader.readObject();
        }

        public static void serialize(SerializationStreamWriter writer, Filter instance) throws SerializationException
        {
            writer.writeString(instance.kind.name());
            writer.writeString(instance.attribute);
            writer.writeObject(instance.value);
            writer.writeObject(instance.filters);
        }

        private Filter_CustomFieldSerializer()
        {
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
