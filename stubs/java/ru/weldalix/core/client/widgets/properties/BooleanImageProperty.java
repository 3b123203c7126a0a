package ru.weldalix.core.client.widgets.properties;

import com.google.gwt.user.client.ui.Label;

import javax.inject.Inject;

import ru.weldalix.core.client.common.CommonMessages;

/**
 * Stand-in of the host platform: a property showing a flag ("booleanImage"), a mark and yes or no.
 */
public class BooleanImageProperty extends PropertyBase<Boolean, Label>
{
    private final CommonMessages messages;
    private Boolean value;

    @Inject
    public BooleanImageProperty(CommonMessages messages)
    {
        super(new Label());
        this.messages = messages;
    }

    @Override
    public Boolean getValue()
    {
        return value;
    }

    @Override
    public void setValue(Boolean value)
    {
        this.value = value;
        boolean on = Boolean.TRUE.equals(value);
        valueWidget.setText(on ? "\u2714 " + messages.yes() : "\u2716 " + messages.no());
        valueWidget.setStyleName("booleanOn", on);
        valueWidget.setStyleName("booleanOff", !on);
    }
}
