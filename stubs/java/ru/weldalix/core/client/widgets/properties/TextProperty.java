package ru.weldalix.core.client.widgets.properties;

import com.google.gwt.user.client.ui.Label;

/**
 * Stand-in of the host platform: a property showing a text ("text").
 */
public class TextProperty extends PropertyBase<String, Label>
{
    public TextProperty()
    {
        super(new Label());
    }

    @Override
    public String getValue()
    {
        return valueWidget.getText();
    }

    @Override
    public void setValue(String value)
    {
        valueWidget.setText(value);
    }
}
