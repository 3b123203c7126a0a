package ru.weldalix.core.shared.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.springframework.stereotype.Component;

/**
 * Stand-in of the host platform: formats values for people. This is the server's version.
 */
@Component
public class Formatters
{
    public String formatDateTime(Date date, String timeZoneId, String pattern)
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(date);
    }
}
