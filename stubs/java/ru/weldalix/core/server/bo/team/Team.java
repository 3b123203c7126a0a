package ru.weldalix.core.server.bo.team;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Proxy;

import ru.weldalix.core.server.bo.AbstractCasedBO;
import ru.weldalix.core.server.objectloader.UUIDPrefix;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;

/**
 * Stand-in of the host platform: a team of employees.
 */
@Entity
@Table(name = "tbl_team")
@Proxy(lazy = false)
@UUIDPrefix("team")
@Metaclass(id = "team", title = @LStr("Команда"))
public class Team extends AbstractCasedBO
{
    @Override
    public String getPrefixLoaderUUIDPrefix()
    {
        return "team";
    }

    @Override
    protected String getMetaClassId()
    {
        return "team";
    }
}
