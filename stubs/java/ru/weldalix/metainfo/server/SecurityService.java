package ru.weldalix.metainfo.server;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.springframework.stereotype.Component;

import ru.weldalix.metainfo.shared.elements.sec.Group;

/**
 * Stand-in of the host platform: the security groups.
 */
@Component
public class SecurityService
{
    @Inject
    private SessionFactory sessionFactory;

    public List<Group> getGroups()
    {
        List<Group> result = new ArrayList<>();
        for (SecurityGroup group : sessionFactory.getCurrentSession()
                .createQuery("from " + SecurityGroup.class.getName() + " order by title", SecurityGroup.class).list())
        {
            result.add(new Group(group.getCode(), group.getTitle()));
        }
        return result;
    }
}
