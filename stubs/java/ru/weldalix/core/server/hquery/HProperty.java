package ru.weldalix.core.server.hquery;

/**
 * Stand-in of the host platform: a property path of a query source.
 */
public class HProperty implements HColumn
{
    private final String path;

    public HProperty(String path)
    {
        this.path = path;
    }

    @Override
    public String getHQL()
    {
        return path;
    }
}
