package ru.weldalix.core.client.activity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceHistoryMapper;

/**
 * Stand-in of the host platform: the page's history mapper made of the modules' mappers. A place
 * without token parts has its prefix alone for a token.
 */
@Singleton
public class PlaceHistoryMapperRegistry implements PlaceHistoryMapper
{
    private final List<PlaceHistoryMapper> mappers = new ArrayList<PlaceHistoryMapper>();

    @Override
    public Place getPlace(String token)
    {
        String prefixed = token.indexOf(':') < 0 ? token + ":" : token;
        for (PlaceHistoryMapper mapper : mappers)
        {
            Place place = mapper.getPlace(prefixed);
            if (place != null)
            {
                return place;
            }
        }
        return null;
    }

    @Override
    public String getToken(Place place)
    {
        for (PlaceHistoryMapper mapper : mappers)
        {
            String token = mapper.getToken(place);
            if (token != null)
            {
                return token.endsWith(":") ? token.substring(0, token.length() - 1) : token;
            }
        }
        return null;
    }

    public void register(PlaceHistoryMapper mapper)
    {
        mappers.add(mapper);
    }
}
