package ru.weldalix.common.shared.utils;

import java.util.LinkedHashMap;
import java.util.Set;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in of the host platform: attribute values by code, in the order they were set.
 */
public class MapProperties implements IsSerializable
{
    private LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String code)
    {
        return (T)properties.get(code);
    }

    public Set<String> propertyNames()
    {
        return properties.keySet();
    }

    public void setProperty(String code, Object value)
    {
        properties.put(code, value);
    }
}
