package ru.weldalix.core.client;

import ru.weldalix.core.shared.utils.ReadyState;

/**
 * Stand-in of the host platform: a client module that a host page starts.
 */
public interface Module
{
    String getCode();

    void startModule(ReadyState readyState);
}
