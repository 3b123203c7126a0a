package ru.weldalix.admin.client.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

/**
 * Stand-in of the host platform: the system settings list of the admin page, to which modules add
 * their items.
 */
@Singleton
public class SettingsRegistry
{
    private final List<SettingsItem> systemSettings = new ArrayList<SettingsItem>();

    public void addSystemSettings(SettingsItem item)
    {
        systemSettings.add(item);
    }

    public List<SettingsItem> getSystemSettings()
    {
        return Collections.unmodifiableList(systemSettings);
    }

    /**
     * Sorts the items by title
     */
    public void sortSystemSettings()
    {
        Collections.sort(systemSettings, (a, b) -> a.getTitle().compareTo(b.getTitle()));
    }
}
