package ru.weldalix.core.client.widgets.properties;

import java.util.Collection;

/**
 * Stand-in of the host platform: a property choosing several of its options' values
 * ("multiSelectBox").
 */
public class MultiSelectBoxProperty extends PropertyBase<Collection<String>, MultiSelectBox>
{
    public MultiSelectBoxProperty()
    {
        super(new MultiSelectBox());
    }

    @Override
    public Collection<String> getValue()
    {
        return valueWidget.getSelectedValues();
    }

    @Override
    public void setValue(Collection<String> value)
    {
        valueWidget.setSelectedValues(value);
    }
}
