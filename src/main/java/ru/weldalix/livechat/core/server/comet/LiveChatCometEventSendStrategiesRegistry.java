/*
 * Registers a send strategy with the shared comet registry when Spring builds this bean. Both chat
 * session event types, updated and closed, are mapped to the strategy that saves delivered events.
 * The bean has no other behaviour.
 */
package ru.weldalix.livechat.core.server.comet;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.comet.connections.providers.CometEventSendStrategiesRegistry;
import ru.weldalix.core.server.comet.connections.providers.SaveDeliveredEventSendStrategy;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;

@Component
public class LiveChatCometEventSendStrategiesRegistry
{
    /**
     * The registration happens only in this constructor, so it takes effect once the component is
     * created.
     */
    @Inject
    @SuppressWarnings({"rawtypes", "unchecked"})
    public LiveChatCometEventSendStrategiesRegistry(CometEventSendStrategiesRegistry registry,
                                                    SaveDeliveredEventSendStrategy chatSessionEventStrategy)
    {
        // Both event types share a single strategy instance.
        registry.register(ChatSessionUpdatedEvent.class, chatSessionEventStrategy);
        registry.register(ChatSessionClosedEvent.class, chatSessionEventStrategy);
    }
}
