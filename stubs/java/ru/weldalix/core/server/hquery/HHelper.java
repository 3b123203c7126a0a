package ru.weldalix.core.server.hquery;

import ru.weldalix.core.server.SpringContext;
import ru.weldalix.metainfo.server.spi.MetainfoServiceBean;
import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: starts queries.
 */
public final class HHelper
{
    public static HCriteria create()
    {
        return new HCriteria();
    }

    public static HCriteria create(Class<?> cls)
    {
        return create().addSource(cls.getName());
    }

    public static HCriteria create(ClassFqn fqn)
    {
        return create().addSource(SpringContext.getInstance().getBean("metainfoService", MetainfoServiceBean.class)
                .getEntityName(fqn));
    }

    public static HColumn getColumn(String name)
    {
        return new HProperty(name);
    }

    private HHelper()
    {
    }
}
