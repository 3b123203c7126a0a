package ru.weldalix.core.client.widgets.columns;

import javax.inject.Inject;

import com.google.gwt.cell.client.ButtonCell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.user.cellview.client.Column;
import com.google.inject.assistedinject.Assisted;

import ru.weldalix.common.client.utils.ClosureCommand;

/**
 * Stand-in of the host platform: a table column with a button in each row; a click runs the
 * command on the row's object.
 */
public class CommandButtonColumn<T> extends Column<T, String>
{
    private final String caption;

    @Inject
    public CommandButtonColumn(@Assisted String caption, @Assisted final ClosureCommand<T> command)
    {
        super(new ButtonCell());
        this.caption = caption;
        setFieldUpdater(new FieldUpdater<T, String>()
        {
            @Override
            public void update(int index, T object, String value)
            {
                command.execute(object);
            }
        });
    }

    @Override
    public String getValue(T object)
    {
        return caption;
    }
}
