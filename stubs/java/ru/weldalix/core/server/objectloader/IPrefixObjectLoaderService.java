package ru.weldalix.core.server.objectloader;

/**
 * Stand-in of the host platform: loads an object by its UUID, the prefix naming the class.
 */
public interface IPrefixObjectLoaderService
{
    <T> T get(String uuid);
}
