package ru.weldalix.metainfo.server.spi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.persister.entity.EntityPersister;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionTemplate;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.objectloader.UUIDPrefix;
import ru.weldalix.core.shared.personalsettings.PersonalSettings;
import ru.weldalix.core.shared.utils.UuidHelper;
import ru.weldalix.metainfo.server.annotations.Metaclass;
import ru.weldalix.metainfo.server.annotations.SystemCase;
import ru.weldalix.metainfo.shared.ClassFqn;
import ru.weldalix.metainfo.shared.elements.MetaClass;

/**
 * Stand-in of the host platform: the metainfo service. It reads the metaclasses from the mapped
 * classes' {@link Metaclass}, {@link UUIDPrefix} and {@link SystemCase} (each class also gets its
 * event class "id__Evt"), then runs the start steps that the modules add.
 */
@Component("metainfoService")
public class MetainfoServiceBean implements ApplicationListener<ContextRefreshedEvent>
{
    private final Map<ClassFqn, MetaClass> metaClasses = new ConcurrentHashMap<>();
    private final Map<ClassFqn, String> entityNames = new ConcurrentHashMap<>();
    private final Map<String, String> prefixEntityNames = new ConcurrentHashMap<>();

    @Inject
    private SessionFactory sessionFactory;
    @Inject
    private TransactionTemplate transactionTemplate;
    @Inject
    private List<MetainfoServiceInitCustomizer> customizers;

    /**
     * Имя сущности Hibernate для класса или варианта
     */
    public String getEntityName(ClassFqn fqn)
    {
        init();
        return entityNames.get(fqn);
    }

    /**
     * Имя сущности Hibernate для префикса UUID
     */
    public String getEntityNameByPrefix(String prefix)
    {
        init();
        return prefixEntityNames.get(prefix);
    }

    public MetaClass getMetaClass(ClassFqn fqn)
    {
        init();
        return metaClasses.get(fqn);
    }

    public PersonalSettings getPersonalSettings(String employeeUUID)
    {
        Employee employee = sessionFactory.getCurrentSession().get(Employee.class, UuidHelper.toId(employeeUUID));
        return employee == null ? null : new PersonalSettings(employee.getTimeZoneId());
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event)
    {
        init();
        final List<IServiceInitializer<MetainfoServiceBean>> initializers = new ArrayList<>();
        for (MetainfoServiceInitCustomizer customizer : customizers)
        {
            customizer.customizeInitializers(initializers);
        }
        transactionTemplate.executeWithoutResult(status ->
        {
            for (IServiceInitializer<MetainfoServiceBean> initializer : initializers)
            {
                initializer.initialize(this);
            }
        });
    }

    private synchronized void init()
    {
        if (!metaClasses.isEmpty())
        {
            return;
        }
        for (EntityPersister persister : sessionFactory.unwrap(SessionFactoryImplementor.class).getMetamodel().entityPersisters().values())
        {
            Class<?> cls = persister.getMappedClass();
            Metaclass metaclass = cls.getAnnotation(Metaclass.class);
            if (metaclass == null)
            {
                continue;
            }
            ClassFqn fqn = ClassFqn.parse(metaclass.id());
            metaClasses.put(fqn, new MetaClass(fqn, metaclass.hidden()));
            entityNames.put(fqn, persister.getEntityName());
            if (!fqn.isCase())
            {
                ClassFqn eventFqn = ClassFqn.parse(fqn.getId() + "__Evt");
                metaClasses.put(eventFqn, new MetaClass(eventFqn, metaclass.hidden()));
            }
            UUIDPrefix prefix = cls.getAnnotation(UUIDPrefix.class);
            SystemCase systemCase = cls.getAnnotation(SystemCase.class);
            if (prefix != null || systemCase != null)
            {
                prefixEntityNames.put(prefix != null ? prefix.value() : systemCase.UUIDPrefix(),
                        persister.getEntityName());
            }
        }
    }
}
