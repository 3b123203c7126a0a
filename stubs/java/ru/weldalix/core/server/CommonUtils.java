package ru.weldalix.core.server;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.stereotype.Component;

import ru.weldalix.bcp.server.operations.context.AtomOperationContext;
import ru.weldalix.bcp.server.operations.context.IHasObjectBOContext;
import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.bo.AbstractCasedBO;
import ru.weldalix.core.server.bo.bop.AttributeOperation;
import ru.weldalix.core.server.bo.bop.DeleteOperation;
import ru.weldalix.core.server.bo.bop.SetRemovedOperation;
import ru.weldalix.core.server.bo.bop.SetStateOperation;
import ru.weldalix.core.server.catalog.CatalogItem;
import ru.weldalix.core.server.objectloader.IPrefixObjectLoaderService;
import ru.weldalix.core.server.wf.HasState;
import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.metainfo.server.annotations.GenerationRule;
import ru.weldalix.metainfo.server.annotations.GenerationRules;
import ru.weldalix.metainfo.server.spi.MetainfoServiceBean;
import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: creates, edits, loads and deletes business objects. Attribute
 * values are set by field (or by a setter taking the value); a code names a catalog item, a UUID
 * any other object. "state" and "removed" go through the operation bean for the object's class;
 * utility properties are not attributes, they only reach the operations.
 */
@Component
public class CommonUtils
{
    private final Set<String> utilityProperties = new CopyOnWriteArraySet<>();

    @Inject
    private SessionFactory sessionFactory;
    @Inject
    private MetainfoServiceBean metainfo;
    @Inject
    private IPrefixObjectLoaderService loader;
    @Inject
    private ApplicationContext applicationContext;

    public void addUtilityProperties(Set<String> properties)
    {
        utilityProperties.addAll(properties);
    }

    @SuppressWarnings("unchecked")
    public <T extends IUUIDIdentifiable> T create(ClassFqn fqn, MapProperties properties)
    {
        String entityName = metainfo.getEntityName(fqn);
        if (entityName == null)
        {
            throw new FxException("Unknown class: " + fqn);
        }
        try
        {
            AbstractCasedBO object = (AbstractCasedBO)sessionFactory.unwrap(SessionFactoryImplementor.class).getMetamodel()
                    .entityPersister(entityName).getMappedClass().getDeclaredConstructor().newInstance();
            object.setMetaCaseId(fqn.getCase());
            object.setCreationDate(new Date());
            edit(object, properties);
            session().save(entityName, object);
            generate(object);
            return (T)object;
        }
        catch (ReflectiveOperationException e)
        {
            throw new FxException(e.getMessage(), e);
        }
    }

    /**
     * Удаляет объект через операцию удаления его класса
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void delete(Object object)
    {
        DeleteOperation operation = findOperation(DeleteOperation.class, object);
        if (operation == null)
        {
            session().delete(object);
        }
        else
        {
            operation.perform(new AtomOperationContext<IHasObjectBOContext<?>>(() -> object, new MapProperties()));
        }
    }

    /**
     * Задаёт атрибуты объекта
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void edit(Object object, MapProperties properties)
    {
        AtomOperationContext ctx = new AtomOperationContext<IHasObjectBOContext<?>>(() -> object, properties);
        for (String name : properties.propertyNames())
        {
            if (utilityProperties.contains(name))
            {
                continue;
            }
            Object value = properties.getProperty(name);
            AttributeOperation operation = "state".equals(name) ? findOperation(SetStateOperation.class, object)
                    : "removed".equals(name) ? findOperation(SetRemovedOperation.class, object) : null;
            if (operation != null)
            {
                Object oldValue = "state".equals(name) ? ((HasState)object).getState()
                        : ((AbstractCasedBO)object).isRemoved();
                operation.perform(ctx, oldValue, value);
            }
            else
            {
                setAttribute(object, name, value);
            }
        }
    }

    public <T> T getByUUID(String uuid)
    {
        return loader.get(uuid);
    }

    private <O> O findOperation(Class<O> type, Object object)
    {
        O result = null;
        Class<?> resultClass = Object.class;
        for (O operation : applicationContext.getBeansOfType(type).values())
        {
            Class<?> target = ResolvableType.forClass(operation.getClass()).as(type).resolveGeneric(0);
            if (target != null && target.isInstance(object) && resultClass.isAssignableFrom(target))
            {
                result = operation;
                resultClass = target;
            }
        }
        return result;
    }

    /**
     * Правила генерации "{N}": номер объекта
     */
    private void generate(AbstractCasedBO object) throws ReflectiveOperationException
    {
        for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass())
        {
            GenerationRules rules = cls.getAnnotation(GenerationRules.class);
            for (GenerationRule rule : rules == null ? new GenerationRule[0] : rules.value())
            {
                Field field = findField(object.getClass(), rule.attribute());
                field.set(object, field.getType() == String.class ? String.valueOf(object.getId()) : object.getId());
            }
        }
    }

    private static Field findField(Class<?> cls, String name)
    {
        for (Class<?> c = cls; c != null; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                if (field.getName().equals(name))
                {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new FxException("Unknown attribute: " + name);
    }

    private Session session()
    {
        return sessionFactory.getCurrentSession();
    }

    private void setAttribute(Object object, String name, Object value)
    {
        try
        {
            for (Method method : object.getClass().getMethods())
            {
                if (method.getName().equalsIgnoreCase("set" + name) && method.getParameterCount() == 1
                    && value != null && method.getParameterTypes()[0].isInstance(value))
                {
                    method.invoke(object, value);
                    return;
                }
            }
            Field field = findField(object.getClass(), name);
            field.set(object, toFieldValue(field.getType(), value));
        }
        catch (ReflectiveOperationException e)
        {
            throw new FxException(e.getMessage(), e);
        }
    }

    private Object toFieldValue(Class<?> type, Object value)
    {
        if (value instanceof DtObject)
        {
            value = ((DtObject)value).getUUID();
        }
        if (!(value instanceof String) || !AbstractCasedBO.class.isAssignableFrom(type))
        {
            return value;
        }
        if (CatalogItem.class.isAssignableFrom(type) && ((String)value).indexOf('$') < 0)
        {
            return session().createQuery("from " + type.getName() + " where code = :code")
                    .setParameter("code", value).uniqueResult();
        }
        return loader.get((String)value);
    }
}
