package ru.weldalix.core.shared.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.common.base.Function;

import ru.weldalix.core.shared.IUUIDIdentifiable;

/**
 * Stand-in of the host platform: shared helpers.
 */
public final class CommonUtils
{
    /**
     * Turns an object id into the UUID with the given prefix.
     */
    public static class UUIDConverter implements Function<Number, String>
    {
        private final String prefix;

        public UUIDConverter(String prefix)
        {
            this.prefix = prefix;
        }

        @Override
        public String apply(Number id)
        {
            return UuidHelper.toUuid(prefix, id.longValue());
        }
    }

    /**
     * Gives the UUID of an object.
     */
    public static class UUIDExtractor implements Function<IUUIDIdentifiable, String>
    {
        public static final UUIDExtractor INSTANCE = new UUIDExtractor();

        @Override
        public String apply(IUUIDIdentifiable object)
        {
            return object.getUUID();
        }
    }

    public static List<String> extractUuids(Collection<? extends IUUIDIdentifiable> objects)
    {
        List<String> result = new ArrayList<String>();
        for (IUUIDIdentifiable object : objects)
        {
            result.add(object.getUUID());
        }
        return result;
    }

    private CommonUtils()
    {
    }
}
