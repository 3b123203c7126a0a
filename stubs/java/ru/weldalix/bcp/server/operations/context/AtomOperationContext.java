package ru.weldalix.bcp.server.operations.context;

import ru.weldalix.common.shared.utils.MapProperties;

/**
 * Stand-in of the host platform: the context of one operation, with the properties of the request
 * that runs it (utility properties among them).
 */
public class AtomOperationContext<C>
{
    private final C context;
    private final MapProperties properties;

    public AtomOperationContext(C context, MapProperties properties)
    {
        this.context = context;
        this.properties = properties;
    }

    public C getContext()
    {
        return context;
    }

    public Object getProperty(String name)
    {
        return properties.getProperty(name);
    }
}
