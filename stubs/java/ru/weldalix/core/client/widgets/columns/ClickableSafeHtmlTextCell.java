package ru.weldalix.core.client.widgets.columns;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

/**
 * Stand-in of the host platform: a table cell showing a piece of safe HTML that takes clicks.
 */
public class ClickableSafeHtmlTextCell extends AbstractCell<SafeHtml>
{
    public ClickableSafeHtmlTextCell()
    {
        super("click", "keydown");
    }

    @Override
    public void render(Context context, SafeHtml value, SafeHtmlBuilder sb)
    {
        if (value != null)
        {
            sb.append(value);
        }
    }
}
