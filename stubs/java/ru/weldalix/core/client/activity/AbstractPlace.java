package ru.weldalix.core.client.activity;

import java.util.HashMap;
import java.util.Map;

import com.google.gwt.place.shared.Place;

/**
 * Stand-in of the host platform: a place of a page with parameters; places of one class with equal
 * parameters are equal. Its token is made of its token parts.
 */
public abstract class AbstractPlace extends Place
{
    private Map<String, Object> parameters = new HashMap<String, Object>();

    public abstract <T extends AbstractPlace> T cloneIt();

    @Override
    public boolean equals(Object other)
    {
        return other != null && other.getClass() == getClass()
                && parameters.equals(((AbstractPlace)other).parameters);
    }

    /**
     * The code of the place in the navigation tree
     */
    public abstract String getTreeCode();

    @Override
    public int hashCode()
    {
        return getClass().getName().hashCode() ^ parameters.hashCode();
    }

    public void setParameters(Map<String, Object> parameters)
    {
        this.parameters = parameters;
    }

    protected Map<String, Object> cloneParameters()
    {
        return new HashMap<String, Object>(parameters);
    }

    protected abstract Iterable<Object> getTokenParts();
}
