package ru.weldalix.core.client.widgets.columns;

import ru.weldalix.common.client.utils.ClosureCommand;

/**
 * Stand-in of the host platform: the injector of its table columns; here only the factory of the
 * column with a command button.
 */
public interface ColumnsGinjector
{
    /**
     * Makes button columns (a Gin assisted factory)
     */
    interface CommandButtonColumnFactory<T>
    {
        CommandButtonColumn<T> createButtonColumn(String caption, ClosureCommand<T> command);
    }
}
