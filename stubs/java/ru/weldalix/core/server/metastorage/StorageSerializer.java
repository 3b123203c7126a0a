package ru.weldalix.core.server.metastorage;

/**
 * Stand-in of the host platform: turns the values of one metastorage type into text and back.
 */
public interface StorageSerializer<T>
{
    T deserialize(String text);

    String getMetaStorageType();

    String serialize(Object value);
}
