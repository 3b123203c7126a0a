package ru.weldalix.core.server.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the host platform: applies to loaded objects the conditions that a query cannot
 * check (those on computed attributes). The stand-in's metaclasses have none, so every object
 * passes.
 */
public class RuntimeHandler
{
    public <R> List<R> filter(List<R> objects)
    {
        return new ArrayList<>(objects);
    }
}
