package ru.weldalix.core.client.common;

import com.google.gwt.view.client.AsyncDataProvider;

/**
 * Stand-in of the host platform: a data provider of a table that loads its rows from the server and
 * says when they are in place (fireReady). Nothing here waits for that.
 */
public abstract class AbstractAsyncDataProvider<T> extends AsyncDataProvider<T>
{
    /**
     * The rows are in the table
     */
    protected void fireReady()
    {
    }
}
