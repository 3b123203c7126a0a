package ru.weldalix.core.server.comet.connections.providers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;

/**
 * Stand-in of the host platform: the send strategy of each event class; comet sends only events
 * of registered classes.
 */
@Component
public class CometEventSendStrategiesRegistry
{
    private final Map<Class<?>, CometEventSendStrategy<?>> strategies = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <E extends SaveDeliveredCometEvent<?>> CometEventSendStrategy<E> get(Class<?> eventClass)
    {
        return (CometEventSendStrategy<E>)strategies.get(eventClass);
    }

    public void register(Class<?> eventClass, CometEventSendStrategy<?> strategy)
    {
        strategies.put(eventClass, strategy);
    }
}
