package ru.weldalix.core.client.widgets;

import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;

/**
 * Stand-in of the host platform: the line over an admin page leading back to the settings list.
 */
public class NavigationLineWidget extends Composite
{
    private final InlineLabel current = new InlineLabel();

    public NavigationLineWidget()
    {
        FlowPanel line = new FlowPanel();
        line.setStyleName("navigationLine");
        line.add(new Anchor("Настройки системы", "#"));
        line.add(new InlineLabel(" / "));
        line.add(current);
        initWidget(line);
    }

    public void setCurrent(String title)
    {
        current.setText(title);
    }
}
