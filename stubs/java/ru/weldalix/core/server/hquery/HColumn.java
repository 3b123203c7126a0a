package ru.weldalix.core.server.hquery;

/**
 * Stand-in of the host platform: an expression of a query.
 */
public interface HColumn
{
    String getHQL();
}
