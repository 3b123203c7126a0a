package ru.weldalix.core.client.common.command;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Stand-in of the host platform: what a command works on, and the callback that gets its result.
 */
public class CommandParam<V, R>
{
    private V value;
    private final AsyncCallback<R> callback;

    public CommandParam(V value, AsyncCallback<R> callback)
    {
        this.value = value;
        this.callback = callback;
    }

    public AsyncCallback<R> getCallback()
    {
        return callback;
    }

    public V getValue()
    {
        return value;
    }

    public void setValue(V value)
    {
        this.value = value;
    }
}
