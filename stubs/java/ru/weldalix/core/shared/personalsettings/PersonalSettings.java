package ru.weldalix.core.shared.personalsettings;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in of the host platform: an employee's personal settings.
 */
public class PersonalSettings implements IsSerializable
{
    private String timeZoneId;

    public PersonalSettings()
    {
    }

    public PersonalSettings(String timeZoneId)
    {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneId()
    {
        return timeZoneId;
    }
}
