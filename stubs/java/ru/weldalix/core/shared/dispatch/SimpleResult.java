package ru.weldalix.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Stand-in of the host platform: a result that holds one value.
 */
public class SimpleResult<T> implements Result
{
    private T value;

    protected SimpleResult()
    {
    }

    public SimpleResult(T value)
    {
        this.value = value;
    }

    public T get()
    {
        return value;
    }
}
