package ru.weldalix.core.server.comet;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.comet.connections.providers.CometEventSendStrategiesRegistry;
import ru.weldalix.core.server.comet.connections.providers.CometEventSendStrategy;
import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;

/**
 * Stand-in of the host platform: sends an event to its recipient through the strategy registered
 * for the event's class; an event of an unregistered class is not sent.
 */
@Component
public class CometService
{
    private static final Logger LOG = LoggerFactory.getLogger(CometService.class);

    @Inject
    private CometEventSendStrategiesRegistry registry;

    public void send(SaveDeliveredCometEvent<?> event)
    {
        CometEventSendStrategy<SaveDeliveredCometEvent<?>> strategy = registry.get(event.getClass());
        if (strategy == null)
        {
            LOG.warn("No send strategy for " + event.getClass().getName());
            return;
        }
        strategy.send(event);
    }
}
