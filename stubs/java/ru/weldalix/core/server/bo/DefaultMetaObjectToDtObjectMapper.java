package ru.weldalix.core.server.bo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Hibernate;

import ru.weldalix.core.server.mapper.MappingContext;
import ru.weldalix.core.shared.HasCode;
import ru.weldalix.core.shared.IHasMetaInfo;
import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.core.shared.dto.AbstractDtObject;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.dto.SimpleDtObject;
import ru.weldalix.core.shared.dto.SimpleTreeDtObject;
import ru.weldalix.metainfo.server.annotations.Attribute;
import ru.weldalix.metainfo.server.annotations.Metaclass;
import ru.weldalix.metainfo.server.annotations.Prop;
import ru.weldalix.metainfo.shared.elements.MetaClass;

/**
 * Stand-in of the host platform: maps a business object to a DtObject, attribute by attribute
 * (the fields): values as they are, linked objects as DtObjects with UUID, title and code. An
 * aggregate attribute of the class (@Metaclass) is the first of its attributes that has a value,
 * with that value's parent attribute, as a SimpleTreeDtObject.
 */
public class DefaultMetaObjectToDtObjectMapper<T>
{
    /**
     * An aggregated attribute in the prop "attributes": {'attr':'userEmployee','parents':['parent']}
     */
    private static final Pattern AGGREGATED = Pattern.compile("'attr':'(\\w+)','parents':\\[('(\\w+)')?");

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
            Metaclass metaclass = cls.getAnnotation(Metaclass.class);
            for (Attribute attribute : metaclass == null ? new Attribute[0] : metaclass.attributes())
            {
                if ("aggregate".equals(attribute.type()) && mappingContext.isRequested(attribute.code()))
                {
                    to.setProperty(attribute.code(), toAggregateValue(from, attribute));
                }
            }
        }
    }

    private static Object toAggregateValue(Object from, Attribute attribute)
    {
        for (Prop prop : attribute.props())
        {
            Matcher aggregated = AGGREGATED.matcher("attributes".equals(prop.name()) ? prop.value() : "");
            while (aggregated.find())
            {
                Object value = getFieldValue(from, aggregated.group(1));
                if (value != null)
                {
                    Object parent = aggregated.group(3) == null ? null : getFieldValue(value, aggregated.group(3));
                    return toTreeDto(value, parent == null ? null : toTreeDto(parent, null));
                }
            }
        }
        return null;
    }

    private static Object getFieldValue(Object object, String name)
    {
        object = Hibernate.unproxy(object);
        for (Class<?> cls = object.getClass(); cls != Object.class; cls = cls.getSuperclass())
        {
            try
            {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            }
            catch (NoSuchFieldException e)
            {
                // the field is declared higher up
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    private static SimpleTreeDtObject toTreeDto(Object value, DtObject parent)
    {
        value = Hibernate.unproxy(value);
        return new SimpleTreeDtObject(((IUUIDIdentifiable)value).getUUID(), ((ITitled)value).getTitle(),
                ((IHasMetaInfo)value).getMetaClass(), parent);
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
