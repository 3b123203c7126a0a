package ru.weldalix.core.server.bo.ou;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Proxy;

import ru.weldalix.core.server.bo.AbstractCasedBO;
import ru.weldalix.core.server.objectloader.UUIDPrefix;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;

/**
 * Stand-in of the host platform: a department.
 */
@Entity
@Table(name = "tbl_ou")
@Proxy(lazy = false)
@UUIDPrefix("ou")
@Metaclass(id = "ou", title = @LStr("Отдел"))
public class OU extends AbstractCasedBO
{
    @Override
    public String getPrefixLoaderUUIDPrefix()
    {
        return "ou";
    }

    @Override
    protected String getMetaClassId()
    {
        return "ou";
    }
}
