package ru.weldalix.core.server.bo.root;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Proxy;

import ru.weldalix.core.server.bo.AbstractCasedBO;
import ru.weldalix.core.server.objectloader.UUIDPrefix;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;

/**
 * Stand-in of the host platform: the root object of the system (the company).
 */
@Entity
@Table(name = "tbl_root")
@Proxy(lazy = false)
@UUIDPrefix("root")
@Metaclass(id = "root", title = @LStr("Компания"))
public class Root extends AbstractCasedBO
{
    @Override
    public String getPrefixLoaderUUIDPrefix()
    {
        return "root";
    }

    @Override
    protected String getMetaClassId()
    {
        return "root";
    }
}
