package ru.weldalix.core.client.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gwt.place.shared.PlaceTokenizer;

/**
 * Stand-in of the host platform: a place's token is its token parts joined by ':'; a token is
 * split back into as many parts as the tokenizer was made with.
 */
public abstract class AbstractPlaceTokenizer<P extends AbstractPlace> implements PlaceTokenizer<P>
{
    private final List<?> partTypes;

    public AbstractPlaceTokenizer(List<?> partTypes)
    {
        this.partTypes = partTypes;
    }

    @Override
    public P getPlace(String token)
    {
        List<Object> split = new ArrayList<Object>();
        if (!partTypes.isEmpty())
        {
            split.addAll(Arrays.asList(token.split(":", partTypes.size())));
        }
        return getPlace(split);
    }

    @Override
    public String getToken(P place)
    {
        StringBuilder token = new StringBuilder();
        for (Object part : place.getTokenParts())
        {
            token.append(token.length() > 0 ? ":" : "").append(part);
        }
        return token.toString();
    }

    protected abstract P getPlace(List<Object> split);
}
