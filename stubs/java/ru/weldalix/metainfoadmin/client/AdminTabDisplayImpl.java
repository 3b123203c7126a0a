package ru.weldalix.metainfoadmin.client;

import com.google.gwt.user.client.ui.FlowPanel;

import ru.weldalix.core.client.content.tabbar.TitledCompactTabDisplayImpl;
import ru.weldalix.core.client.mvp.CompositeDisplayImpl;
import ru.weldalix.core.client.mvp.Display;
import ru.weldalix.core.client.widgets.NavigationLineWidget;

/**
 * Stand-in of the host platform: an admin page, the navigation line over the titled tabs.
 */
public class AdminTabDisplayImpl extends CompositeDisplayImpl implements AdminTabDisplay
{
    private final NavigationLineWidget navigationLine;
    private final TitledCompactTabDisplayImpl tabDisplay;

    public AdminTabDisplayImpl(NavigationLineWidget navigationLine, TitledCompactTabDisplayImpl tabDisplay)
    {
        this.navigationLine = navigationLine;
        this.tabDisplay = tabDisplay;
        FlowPanel panel = new FlowPanel();
        panel.setStyleName("adminTab");
        panel.add(navigationLine);
        panel.add(tabDisplay);
        initWidget(panel);
    }

    @Override
    public void addTabDisplay(String caption, Display display, String debugId)
    {
        tabDisplay.addTab(caption, display, debugId);
    }

    @Override
    public void setTitle(String title)
    {
        navigationLine.setCurrent(title);
        tabDisplay.setTitle(title);
    }
}
