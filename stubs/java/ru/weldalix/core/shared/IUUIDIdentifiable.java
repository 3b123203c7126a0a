package ru.weldalix.core.shared;

/**
 * Stand-in of the host platform: an object known by a UUID of the form "prefix$id".
 */
public interface IUUIDIdentifiable
{
    String getUUID();
}
