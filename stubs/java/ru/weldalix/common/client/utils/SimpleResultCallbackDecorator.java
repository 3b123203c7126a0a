package ru.weldalix.common.client.utils;

import com.google.gwt.user.client.rpc.AsyncCallback;

import ru.weldalix.core.shared.dispatch.SimpleResult;

/**
 * Stand-in of the host platform: hands the value of a SimpleResult to a callback of the value.
 */
public class SimpleResultCallbackDecorator<T> implements AsyncCallback<SimpleResult<T>>
{
    private final AsyncCallback<T> callback;

    public SimpleResultCallbackDecorator(AsyncCallback<T> callback)
    {
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable caught)
    {
        callback.onFailure(caught);
    }

    @Override
    public void onSuccess(SimpleResult<T> result)
    {
        callback.onSuccess(result.get());
    }
}
