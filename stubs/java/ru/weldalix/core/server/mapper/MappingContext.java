package ru.weldalix.core.server.mapper;

import java.util.Collection;

/**
 * Stand-in of the host platform: what a mapping asks for; null properties mean all attributes.
 */
public class MappingContext
{
    private final Collection<String> properties;

    public MappingContext(Collection<String> properties)
    {
        this.properties = properties;
    }

    public boolean isRequested(String property)
    {
        return properties == null || properties.isEmpty() || properties.contains(property);
    }
}
