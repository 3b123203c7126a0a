package ru.weldalix.core.shared.dto;

import java.util.HashMap;

import com.google.gwt.user.client.rpc.IsSerializable;

import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: a DtObject that keeps its attributes in a map. UUID, title and
 * metaClass are attributes too.
 */
public abstract class AbstractDtObject implements DtObject, IsSerializable
{
    private HashMap<String, Object> properties = new HashMap<String, Object>();

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof DtObject && getUUID() != null && getUUID().equals(((DtObject)obj).getUUID());
    }

    @Override
    public ClassFqn getMetaClass()
    {
        return getProperty("metaClass");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(String code)
    {
        return (T)properties.get(code);
    }

    @Override
    public String getTitle()
    {
        return getProperty("title");
    }

    @Override
    public String getUUID()
    {
        return getProperty("UUID");
    }

    @Override
    public int hashCode()
    {
        return getUUID() == null ? 0 : getUUID().hashCode();
    }

    @Override
    public void setProperty(String code, Object value)
    {
        properties.put(code, value);
    }
}
