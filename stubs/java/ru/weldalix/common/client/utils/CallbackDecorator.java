package ru.weldalix.common.client.utils;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Stand-in of the host platform: a callback of one type that hands its result, turned by apply,
 * to a callback of another type; a failure goes through as it is.
 */
public abstract class CallbackDecorator<F, T> implements AsyncCallback<F>
{
    private final AsyncCallback<T> callback;

    public CallbackDecorator(AsyncCallback<T> callback)
    {
        this.callback = callback;
    }

    public abstract T apply(F from);

    @Override
    public void onFailure(Throwable caught)
    {
        callback.onFailure(caught);
    }

    @Override
    public void onSuccess(F result)
    {
        callback.onSuccess(apply(result));
    }
}
