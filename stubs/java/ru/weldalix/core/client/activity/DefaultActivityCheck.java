package ru.weldalix.core.client.activity;

import com.google.gwt.place.shared.Place;

/**
 * Stand-in of the host platform: whether an activity may start; by default it may.
 */
public class DefaultActivityCheck
{
    public boolean isAllowed(Place place)
    {
        return true;
    }
}
