/*
 * Defines the navigation place for the live chat settings screen and its tokenizer. The place has
 * no token parts, so its history token is only the livechatSettings prefix. The tokenizer returns
 * a fresh place whatever follows that prefix.
 */
package ru.weldalix.livechat.admin.client.settings;

import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.place.shared.Prefix;

import java.util.Collections;
import java.util.List;

import ru.weldalix.core.client.activity.AbstractPlace;
import ru.weldalix.core.client.activity.AbstractPlaceTokenizer;

public class LiveChatSettingsPlace extends AbstractPlace
{
    /**
     * Serves as both the tokenizer prefix and the tree code, so changing it changes both.
     */
    public static final String PLACE_PREFIX = "livechatSettings";

    @Prefix(PLACE_PREFIX)
    public static class Tokenizer extends AbstractPlaceTokenizer<LiveChatSettingsPlace>
            implements
                PlaceTokenizer<LiveChatSettingsPlace>
    {
        public Tokenizer()
        {
            super(Collections.emptyList());
        }

        @Override
        protected LiveChatSettingsPlace getPlace(List<Object> split)
        {
            return new LiveChatSettingsPlace();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractPlace> T cloneIt()
    {
        // Copies only the parameters kept by the base class, because this place has no fields of
        // its own.
        LiveChatSettingsPlace clone = new LiveChatSettingsPlace();
        clone.setParameters(cloneParameters());
        return (T) clone;
    }

    @Override
    public String getTreeCode()
    {
        return PLACE_PREFIX;
    }

    @Override
    protected Iterable<Object> getTokenParts()
    {
        return Collections.emptyList();
    }
}
