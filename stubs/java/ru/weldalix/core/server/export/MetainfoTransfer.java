package ru.weldalix.core.server.export;

/**
 * Stand-in of the host platform: a module's part of the settings export and import.
 */
public interface MetainfoTransfer<T>
{
    T exportObject(String options);

    Class<T> getValueClass();

    boolean hasExportObject();

    void importObject(T object);
}
