package ru.weldalix.commons.server.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in of the host platform: date arithmetic.
 */
public final class DateUtils
{
    public static Date addMinutes(Date date, int minutes)
    {
        return new Date(date.getTime() + TimeUnit.MINUTES.toMillis(minutes));
    }

    private DateUtils()
    {
    }
}
