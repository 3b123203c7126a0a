package ru.weldalix.metainfoadmin.client;

import ru.weldalix.core.client.mvp.Display;

/**
 * Stand-in of the host platform: an admin page with a title and tabs.
 */
public interface AdminTabDisplay extends Display
{
    void addTabDisplay(String caption, Display display, String debugId);

    void setTitle(String title);
}
