package ru.weldalix.core.client.widgets.columns;

import com.google.gwt.cell.client.ClickableTextCell;
import com.google.gwt.user.cellview.client.Column;

/**
 * Stand-in of the host platform: a table column showing a text that takes clicks.
 */
public abstract class ClickableTextColumn<T> extends Column<T, String>
{
    public ClickableTextColumn()
    {
        super(new ClickableTextCell());
    }
}
