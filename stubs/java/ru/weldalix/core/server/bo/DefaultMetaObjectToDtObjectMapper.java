package ru.weldalix.core.server.bo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.hibernate.Hibernate;

import ru.weldalix.core.server.mapper.MappingContext;
import ru.weldalix.core.shared.HasCode;
import ru.weldalix.core.shared.IHasMetaInfo;
import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.core.shared.dto.AbstractDtObject;
import ru.weldalix.core.shared.dto.SimpleDtObject;
import ru.weldalix.metainfo.shared.elements.MetaClass;

/**
 * Stand-in of the host platform: maps a business object to a DtObject, attribute by attribute
 * (the fields): values as they are, linked objects as DtObjects with UUID, title and code.
 */
public class DefaultMetaObjectToDtObjectMapper<T>
{
    private final Class<T> objectClass;

    public DefaultMetaObjectToDtObjectMapper(Class<T> objectClass)
    {
        this.objectClass = objectClass;
    }

    public Class<T> getObjectClass()
    {
        return objectClass;
    }

    public void transform(T from, AbstractDtObject to, MappingContext mappingContext, MetaClass metaClass)
    {
        processProperties(from, to, mappingContext, metaClass);
    }

    protected void processProperties(T from, AbstractDtObject to, MappingContext mappingContext,
            MetaClass metaClass)
    {
        if (from instanceof IUUIDIdentifiable)
        {
            to.setProperty("UUID", ((IUUIDIdentifiable)from).getUUID());
        }
        if (from instanceof IHasMetaInfo)
        {
            to.setProperty("metaClass", ((IHasMetaInfo)from).getMetaClass());
        }
        for (Class<?> cls = from.getClass(); cls != Object.class; cls = cls.getSuperclass())
        {
            for (Field field : cls.getDeclaredFields())
            {
                if (Modifier.isStatic(field.getModifiers()) || !mappingContext.isRequested(field.getName())
                    || to.getProperty(field.getName()) != null)
                {
                    continue;
                }
                field.setAccessible(true);
                try
                {
                    Object value = toDtoValue(field.get(from));
                    if (value != null)
                    {
                        to.setProperty(field.getName(), value);
                    }
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object toDtoValue(Object value)
    {
        value = Hibernate.unproxy(value);
        if (value instanceof IUUIDIdentifiable)
        {
            SimpleDtObject dto = new SimpleDtObject(((IUUIDIdentifiable)value).getUUID(),
                    value instanceof ITitled ? ((ITitled)value).getTitle() : null);
            if (value instanceof HasCode)
            {
                dto.setProperty("code", ((HasCode)value).getCode());
            }
            return dto;
        }
        if (value instanceof Collection)
        {
            ArrayList<Object> result = new ArrayList<>();
            for (Object item : (Collection<?>)value)
            {
                result.add(toDtoValue(item));
            }
            return result;
        }
        if (value instanceof Date)
        {
            return new Date(((Date)value).getTime());
        }
        return value instanceof Map || value instanceof byte[] ? null : value;
    }
}
