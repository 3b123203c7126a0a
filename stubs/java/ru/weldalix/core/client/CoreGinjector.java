package ru.weldalix.core.client;

import com.google.gwt.user.cellview.client.CellTable;

/**
 * Stand-in of the host platform: its core injector; here only the factory of its tables.
 */
public interface CoreGinjector
{
    /**
     * Makes tables of the given resources (a Gin assisted factory)
     */
    interface CellTableWithRowsIdFactory<T, R extends CellTable.Resources>
    {
        CellTableWithRowsId<T, R> create();
    }
}
