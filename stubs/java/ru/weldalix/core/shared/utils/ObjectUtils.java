package ru.weldalix.core.shared.utils;

/**
 * Stand-in of the host platform: null-safe helpers for objects.
 */
public final class ObjectUtils
{
    public static boolean equals(Object first, Object second)
    {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isEmpty(String value)
    {
        return value == null || value.isEmpty();
    }

    private ObjectUtils()
    {
    }
}
