package ru.weldalix.core.shared.utils;

/**
 * Stand-in of the host platform: a UUID is "prefix$id".
 */
public final class UuidHelper
{
    public static long toId(String uuid)
    {
        return Long.parseLong(uuid.substring(uuid.lastIndexOf('$') + 1));
    }

    public static String toPrefix(String uuid)
    {
        return uuid.lastIndexOf('$') < 0 ? "" : uuid.substring(0, uuid.lastIndexOf('$'));
    }

    public static String toUuid(String prefix, long id)
    {
        return prefix + "$" + id;
    }

    private UuidHelper()
    {
    }
}
