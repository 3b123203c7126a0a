package ru.weldalix.core.client.styles;

import com.google.gwt.user.cellview.client.CellTable;

/**
 * Stand-in of the host platform: the look of its tables whose rows light up under the pointer (the
 * table's default style, which does that).
 */
public interface HoverCellTableResources extends CellTable.Resources
{
}
