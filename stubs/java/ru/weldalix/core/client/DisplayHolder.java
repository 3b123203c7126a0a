package ru.weldalix.core.client;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.IsWidget;

import ru.weldalix.core.client.mvp.CompositeDisplayImpl;

/**
 * Stand-in of the host platform: a display that holds the displays of child presenters one under
 * another.
 */
public class DisplayHolder extends CompositeDisplayImpl
{
    private final FlowPanel panel = new FlowPanel();

    public DisplayHolder()
    {
        initWidget(panel);
    }

    public void add(IsWidget widget)
    {
        panel.add(widget);
    }
}
