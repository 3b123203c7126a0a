package ru.weldalix.core.server.mapper;

import java.util.List;

import javax.inject.Inject;

import org.hibernate.Hibernate;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.bo.DefaultMetaObjectToDtObjectMapper;
import ru.weldalix.core.shared.IHasMetaInfo;
import ru.weldalix.core.shared.dto.AbstractDtObject;
import ru.weldalix.metainfo.server.spi.MetainfoServiceBean;

/**
 * Stand-in of the host platform: maps objects to DtObjects through the most specific mapper bean
 * for the object's class, or the default one.
 */
@Component
public class MappingService
{
    private final DefaultMetaObjectToDtObjectMapper<Object> defaultMapper =
        new DefaultMetaObjectToDtObjectMapper<>(Object.class);

    @Inject
    private List<DefaultMetaObjectToDtObjectMapper<?>> mappers;
    @Inject
    private MetainfoServiceBean metainfo;

    public <T> T transform(Object from, T to)
    {
        return transform(from, to, new MappingContext(null));
    }

    @SuppressWarnings("unchecked")
    public <T> T transform(Object from, T to, MappingContext context)
    {
        Object object = Hibernate.unproxy(from);
        DefaultMetaObjectToDtObjectMapper<Object> mapper = defaultMapper;
        for (DefaultMetaObjectToDtObjectMapper<?> candidate : mappers)
        {
            if (candidate.getObjectClass().isInstance(object)
                && mapper.getObjectClass().isAssignableFrom(candidate.getObjectClass()))
            {
                mapper = (DefaultMetaObjectToDtObjectMapper<Object>)candidate;
            }
        }
        mapper.transform(object, (AbstractDtObject)to, context, object instanceof IHasMetaInfo
                ? metainfo.getMetaClass(((IHasMetaInfo)object).getMetaClass()) : null);
        return to;
    }
}
