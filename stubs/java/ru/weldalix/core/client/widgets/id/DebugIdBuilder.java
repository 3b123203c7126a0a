package ru.weldalix.core.client.widgets.id;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.UIObject;

import ru.weldalix.core.client.mvp.Display;
import ru.weldalix.core.client.widgets.HasProperties;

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

    /**
     * The id goes to the display's widget
     */
    public static void ensureDebugId(Display display, String... parts)
    {
        ensureWidgetDebugId(display, parts);
    }

    /**
     * The id goes to the property's row
     */
    public static void ensureDebugId(HasProperties.Property<?> property, String... parts)
    {
        ensureWidgetDebugId(property, parts);
    }

    private static void ensureWidgetDebugId(IsWidget widget, String... parts)
    {
        // a display or property without a widget of its own has no element to carry the id
        if (widget.asWidget() != null)
        {
            ensureDebugId(widget.asWidget(), parts);
        }
    }

    private DebugIdBuilder()
    {
    }
}
