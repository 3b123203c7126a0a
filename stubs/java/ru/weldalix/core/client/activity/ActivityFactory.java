package ru.weldalix.core.client.activity;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;
import javax.inject.Singleton;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.activity.shared.ActivityMapper;
import com.google.gwt.place.shared.Place;

/**
 * Stand-in of the host platform: the activity of a place, by the place's class, for the page's
 * activity manager.
 */
@Singleton
public class ActivityFactory implements ActivityMapper
{
    private final Map<Class<?>, Provider<? extends AsyncActivity<?, ?>>> activities =
            new HashMap<Class<?>, Provider<? extends AsyncActivity<?, ?>>>();

    @Override
    public Activity getActivity(Place place)
    {
        Provider<? extends AsyncActivity<?, ?>> provider = activities.get(place.getClass());
        if (provider == null)
        {
            return null;
        }
        AsyncActivity<?, ?> activity = provider.get();
        activity.setPlace(place);
        return activity;
    }

    public void register(Class<? extends Place> placeClass, Provider<? extends AsyncActivity<?, ?>> provider)
    {
        activities.put(placeClass, provider);
    }
}
