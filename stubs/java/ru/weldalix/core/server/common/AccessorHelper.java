package ru.weldalix.core.server.common;

import java.util.ArrayList;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.metainfo.server.SecurityService;
import ru.weldalix.metainfo.shared.elements.sec.Group;

/**
 * Stand-in of the host platform: reads computed attributes. The one the module reads is an
 * employee's "all_Group", the security groups the employee is in.
 */
@Component
public class AccessorHelper
{
    @Inject
    private SecurityService securityService;

    public Object getAttributeValueWithoutPermission(Object object, String attribute)
    {
        if (!"all_Group".equals(attribute) || !(object instanceof Employee))
        {
            throw new IllegalArgumentException(attribute);
        }
        ArrayList<Group> result = new ArrayList<>();
        for (Group group : securityService.getGroups())
        {
            if (((Employee)object).getGroups().contains(group.getCode()))
            {
                result.add(group);
            }
        }
        return result;
    }
}
