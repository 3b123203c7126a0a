/*
 * Receiver that ChatSessionLoadedEvent.dispatch calls with the fired event.
 */
package ru.weldalix.livechat.core.client.events;

import com.google.gwt.event.shared.EventHandler;

public interface ChatSessionLoadedEventHandler extends EventHandler
{
    void onChatSessionLoaded(ChatSessionLoadedEvent event);
}
