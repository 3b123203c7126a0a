package ru.weldalix.bcp.server.operations.context;

/**
 * Stand-in of the host platform: the context of an operation on one object.
 */
public interface IHasObjectBOContext<T>
{
    T getObject();
}
