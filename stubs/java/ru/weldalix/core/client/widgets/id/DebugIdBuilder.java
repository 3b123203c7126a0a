package ru.weldalix.core.client.widgets.id;

import com.google.gwt.user.client.ui.UIObject;

/**
 * Stand-in of the host platform: ids by which tests find elements, "gwt-debug-" and the parts
 * joined by dots.
 */
public final class DebugIdBuilder
{
    public static void ensureDebugId(UIObject object, String... parts)
    {
        StringBuilder id = new StringBuilder("gwt-debug-");
        for (int i = 0; i < parts.length; i++)
        {
            id.append(i > 0 ? "." : "").append(parts[i]);
        }
        object.getElement().setId(id.toString());
    }

    private DebugIdBuilder()
    {
    }
}
