package ru.weldalix.admin.client.settings;

import com.google.gwt.place.shared.Place;

/**
 * Stand-in of the host platform: an item of the system settings list, leading to a place.
 */
public class SettingsItem
{
    private final String title;
    private final String description;
    private final Place place;

    public SettingsItem(String title, String description, Place place)
    {
        this.title = title;
        this.description = description;
        this.place = place;
    }

    public String getDescription()
    {
        return description;
    }

    public Place getPlace()
    {
        return place;
    }

    public String getTitle()
    {
        return title;
    }
}
