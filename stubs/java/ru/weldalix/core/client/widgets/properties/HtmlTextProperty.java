package ru.weldalix.core.client.widgets.properties;

import com.google.gwt.user.client.ui.HTML;

/**
 * Stand-in of the host platform: a property showing a piece of HTML ("htmlText").
 */
public class HtmlTextProperty extends PropertyBase<String, HTML>
{
    public HtmlTextProperty()
    {
        super(new HTML());
    }

    @Override
    public String getValue()
    {
        return valueWidget.getHTML();
    }

    @Override
    public void setValue(String value)
    {
        valueWidget.setHTML(value);
    }
}
