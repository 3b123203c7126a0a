package ru.weldalix.common.client.utils;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Stand-in of the host platform: a callback that a part of a page is started with.
 */
public interface OnStartCallback<T> extends AsyncCallback<T>
{
}
