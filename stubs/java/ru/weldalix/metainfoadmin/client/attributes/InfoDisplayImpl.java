package ru.weldalix.metainfoadmin.client.attributes;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;

import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonToolBarDisplay;
import ru.weldalix.core.client.mvp.CompositeDisplayImpl;
import ru.weldalix.core.client.widgets.HasProperties;

/**
 * Stand-in of the host platform: a titled block of an admin page, a toolbar over property rows.
 */
public class InfoDisplayImpl extends CompositeDisplayImpl implements InfoDisplay
{
    private final Label title = new Label();
    private final ButtonToolBarDisplay toolBar = new ButtonToolBarDisplay();
    private final FlowPanel properties = new FlowPanel();

    public InfoDisplayImpl()
    {
        FlowPanel panel = new FlowPanel();
        panel.setStyleName("infoDisplay");
        title.setStyleName("infoTitle");
        properties.setStyleName("properties");
        panel.add(title);
        panel.add(toolBar);
        panel.add(properties);
        initWidget(panel);
    }

    @Override
    public <T> PropertyRegistration<T> add(final Property<T> property)
    {
        properties.add(property);
        return new PropertyRegistration<T>()
        {
            @Override
            public Property<T> getProperty()
            {
                return property;
            }

            @Override
            public void unregister()
            {
                properties.remove(property);
            }
        };
    }

    @Override
    public ButtonToolBarDisplay getToolBar()
    {
        return toolBar;
    }

    @Override
    public void hideTitle()
    {
        title.setVisible(false);
    }

    @Override
    public void setTitle(String text)
    {
        title.setText(text);
    }
}
