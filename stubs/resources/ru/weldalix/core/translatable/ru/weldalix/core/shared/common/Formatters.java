package ru.weldalix.core.shared.common;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;

/**
 * Stand-in of the host platform: formats values for people. This is the clients' version (GWT
 * super-source): it formats in the browser's time zone.
 */
public class Formatters
{
    public String formatDateTime(Date date, String timeZoneId, String pattern)
    {
        return DateTimeFormat.getFormat(pattern).format(date);
    }
}
