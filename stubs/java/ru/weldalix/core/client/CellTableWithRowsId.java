package ru.weldalix.core.client;

import javax.inject.Inject;

import com.google.gwt.dom.builder.shared.TableRowBuilder;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.DefaultCellTableBuilder;

import ru.weldalix.core.shared.IUUIDIdentifiable;

/**
 * Stand-in of the host platform: a table whose row of an object with a UUID carries the id
 * "gwt-debug-" + UUID; it shows all its rows on one page.
 */
public class CellTableWithRowsId<T, R extends CellTable.Resources> extends CellTable<T>
{
    private static final int PAGE_SIZE = 1000;

    @Inject
    public CellTableWithRowsId(R resources)
    {
        super(PAGE_SIZE, resources);
        setTableBuilder(new DefaultCellTableBuilder<T>(this)
        {
            @Override
            protected void addRowAttributes(TableRowBuilder row, T rowValue)
            {
                if (rowValue instanceof IUUIDIdentifiable)
                {
                    row.id("gwt-debug-" + ((IUUIDIdentifiable)rowValue).getUUID());
                }
            }
        });
    }
}
