package ru.weldalix.core.client.mvp;

import ru.weldalix.common.client.utils.OnStartCallback;

/**
 * Stand-in of the host platform: a BasicCallback to start a part of a page with.
 */
public class SafeOnStartBasicCallback<T> extends BasicCallback<T> implements OnStartCallback<T>
{
}
