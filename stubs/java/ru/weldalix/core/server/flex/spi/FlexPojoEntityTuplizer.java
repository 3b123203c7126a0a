package ru.weldalix.core.server.flex.spi;

import org.hibernate.EntityNameResolver;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.tuple.entity.EntityMetamodel;
import org.hibernate.tuple.entity.PojoEntityTuplizer;

/**
 * Stand-in of the host platform: the tuplizer of business objects. It tells Hibernate the entity
 * name of an object whose class is mapped under a name of its own (a case such as
 * "chatSession$site").
 */
public class FlexPojoEntityTuplizer extends PojoEntityTuplizer
{
    private final EntityMetamodel entityMetamodel;

    public FlexPojoEntityTuplizer(EntityMetamodel entityMetamodel, PersistentClass mappedEntity)
    {
        super(entityMetamodel, mappedEntity);
        this.entityMetamodel = entityMetamodel;
    }

    @Override
    public EntityNameResolver[] getEntityNameResolvers()
    {
        return new EntityNameResolver[] { entity ->
        {
            for (EntityPersister persister : entityMetamodel.getSessionFactory().getMetamodel().entityPersisters()
                    .values())
            {
                if (persister.getMappedClass() == entity.getClass())
                {
                    return persister.getEntityName();
                }
            }
            return null;
        } };
    }
}
