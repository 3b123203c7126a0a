package ru.weldalix.core.server.comet.connections.providers;

import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;

/**
 * Stand-in of the host platform: how an event of a registered class is sent.
 */
public interface CometEventSendStrategy<E extends SaveDeliveredCometEvent<?>>
{
    void send(E event);
}
