package ru.weldalix.commons.shared.utils;

/**
 * Stand-in of the host platform: string checks.
 */
public final class StringUtilities
{
    public static boolean isEmpty(String value)
    {
        return value == null || value.isEmpty();
    }

    public static boolean isEmptyTrim(String value)
    {
        return value == null || value.trim().isEmpty();
    }

    /**
     * The value without leading and trailing blanks, "" for null
     */
    public static String trimToEmpty(String value)
    {
        return value == null ? "" : value.trim();
    }

    private StringUtilities()
    {
    }
}
