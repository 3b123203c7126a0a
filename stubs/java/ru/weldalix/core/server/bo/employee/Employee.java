package ru.weldalix.core.server.bo.employee;

import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Proxy;

import com.google.common.collect.Sets;

import ru.weldalix.core.server.bo.AbstractCasedBO;
import ru.weldalix.core.server.bo.ou.OU;
import ru.weldalix.core.server.bo.team.Team;
import ru.weldalix.core.server.objectloader.UUIDPrefix;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;

/**
 * Stand-in of the host platform: an employee, with the login of the account, the seat licence, the
 * department, the teams and the security groups (their codes).
 */
@Entity
@Table(name = "tbl_employee")
@Proxy(lazy = false)
@UUIDPrefix("employee")
@Metaclass(id = "employee", title = @LStr("Сотрудник"))
public class Employee extends AbstractCasedBO
{
    @Column(name = "login")
    private String login;

    @Column(name = "alias")
    private String alias;

    @Column(name = "time_zone")
    private String timeZoneId;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "tbl_employee_license", joinColumns = @JoinColumn(name = "employee_id"))
    @Column(name = "license")
    private Set<String> license = Sets.newHashSet();

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "parent")
    private OU parent;

    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "tbl_employee_teams", joinColumns = @JoinColumn(name = "employee_id"),
            inverseJoinColumns = @JoinColumn(name = "team_id"))
    private Set<Team> teams = Sets.newHashSet();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "tbl_employee_groups", joinColumns = @JoinColumn(name = "employee_id"))
    @Column(name = "group_code")
    private Set<String> groups = Sets.newHashSet();

    public String getAlias()
    {
        return alias;
    }

    public Set<String> getGroups()
    {
        return groups;
    }

    public Set<String> getLicense()
    {
        return license;
    }

    public String getLogin()
    {
        return login;
    }

    public OU getParent()
    {
        return parent;
    }

    @Override
    public String getPrefixLoaderUUIDPrefix()
    {
        return "employee";
    }

    public Set<Team> getTeams()
    {
        return teams;
    }

    public String getTimeZoneId()
    {
        return timeZoneId;
    }

    @Override
    protected String getMetaClassId()
    {
        return "employee";
    }
}
