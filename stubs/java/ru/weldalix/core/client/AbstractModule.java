package ru.weldalix.core.client;

import ru.weldalix.core.shared.utils.ReadyState;

/**
 * Stand-in of the host platform: a client module; the host page starts it once.
 */
public abstract class AbstractModule implements Module
{
    private boolean started = false;

    @Override
    public final void startModule(ReadyState readyState)
    {
        if (!started)
        {
            started = true;
            start(readyState);
        }
    }

    protected abstract void start(ReadyState readyState);
}
