package ru.weldalix.core.shared.criteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in of the host platform: the attributes to fetch, by group and by code.
 */
public class DtoProperties implements IsSerializable
{
    private String group;
    private ArrayList<String> properties;

    protected DtoProperties()
    {
    }

    public DtoProperties(String group, Collection<String> properties)
    {
        this.group = group;
        this.properties = new ArrayList<String>(properties);
    }

    public String getGroup()
    {
        return group;
    }

    public List<String> getProperties()
    {
        return properties;
    }
}
