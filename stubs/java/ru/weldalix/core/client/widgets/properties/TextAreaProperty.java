package ru.weldalix.core.client.widgets.properties;

import com.google.gwt.user.client.ui.TextArea;

/**
 * Stand-in of the host platform: a property editing a text of several lines ("textArea").
 */
public class TextAreaProperty extends PropertyBase<String, TextArea>
{
    public TextAreaProperty()
    {
        super(new TextArea());
        valueWidget.setVisibleLines(3);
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
