package ru.weldalix.core.client.common;

import com.google.gwt.i18n.client.TimeZone;
import com.google.inject.Singleton;

/**
 * Stand-in of the host platform: the time zone that the user has chosen for the client. Nobody has
 * chosen one here (null): times are shown in the browser's zone.
 */
@Singleton
public class TimeZoneRegistry
{
    public TimeZone getClientTimeZone()
    {
        return null;
    }
}
