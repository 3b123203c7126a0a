package ru.weldalix.core.client.mvp;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Stand-in of the host platform: a presenter started with a value that hands its result to a
 * callback (a form).
 */
public interface CallbackPresenter<V, R>
{
    void bind();

    void init(V value, AsyncCallback<R> callback);

    void unbind();
}
