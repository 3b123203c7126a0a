package ru.weldalix.core.client.widgets.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.gwt.user.client.ui.ListBox;

import ru.weldalix.core.client.widgets.select2.IStringSelectList;

/**
 * Stand-in of the host platform: a list of options of which several may be chosen.
 */
public class MultiSelectBox extends ListBox implements IStringSelectList
{
    public MultiSelectBox()
    {
        setMultipleSelect(true);
        setVisibleItemCount(6);
    }

    @Override
    public void addItem(String title, String value)
    {
        super.addItem(title, value);
    }

    /**
     * The values of the chosen options
     */
    public List<String> getSelectedValues()
    {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++)
        {
            if (isItemSelected(i))
            {
                values.add(getValue(i));
            }
        }
        return values;
    }

    /**
     * Chooses the options with these values and no other
     */
    public void setSelectedValues(Collection<String> values)
    {
        for (int i = 0; i < getItemCount(); i++)
        {
            setItemSelected(i, values != null && values.contains(getValue(i)));
        }
    }
}
