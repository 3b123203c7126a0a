package ru.weldalix.core.client.widgets.properties;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import ru.weldalix.core.client.widgets.HasProperties.Property;

/**
 * Stand-in of the host platform: a property row, its caption and its value widget.
 */
public abstract class PropertyBase<T, W extends Widget> implements Property<T>
{
    protected final W valueWidget;
    private final Label caption = new Label();
    private final FlowPanel row = new FlowPanel();

    protected PropertyBase(W valueWidget)
    {
        this.valueWidget = valueWidget;
        row.setStyleName("propertyRow");
        caption.setStyleName("propertyCaption");
        valueWidget.addStyleName("propertyValue");
        row.add(caption);
        row.add(valueWidget);
    }

    @Override
    public Widget asWidget()
    {
        return row;
    }

    @Override
    public IsWidget getValueWidget()
    {
        return valueWidget;
    }

    @Override
    public void setCaption(String text)
    {
        caption.setText(text);
    }
}
