package ru.weldalix.core.client.widgets;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;

/**
 * Stand-in of the host platform: a list of property rows, each row wrapped in its own block.
 */
public class PropertyList extends Composite implements HasProperties
{
    private final FlowPanel table = new FlowPanel();
    private final String rowStyleName;

    /**
     * @param styleName - the list's style
     * @param rowStyleName - the style of a row's block
     * @param tableStyleName - the style of the rows' table
     */
    public PropertyList(String styleName, String rowStyleName, String tableStyleName)
    {
        this.rowStyleName = rowStyleName;
        initWidget(table);
        table.setStyleName(tableStyleName);
        table.addStyleName(styleName);
    }

    @Override
    public <T> PropertyRegistration<T> add(final Property<T> property)
    {
        final FlowPanel row = new FlowPanel();
        row.setStyleName(rowStyleName);
        row.add(property);
        table.add(row);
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
                row.removeFromParent();
            }
        };
    }

    /**
     * Takes all the rows out
     */
    public void clearProperties()
    {
        table.clear();
    }
}
