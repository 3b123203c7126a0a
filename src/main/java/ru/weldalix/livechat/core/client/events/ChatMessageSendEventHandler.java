/*
 * Receiver that ChatMessageSendEvent.dispatch calls with the fired event.
 */
package ru.weldalix.livechat.core.client.events;

import com.google.gwt.event.shared.EventHandler;

public interface ChatMessageSendEventHandler extends EventHandler
{
    void onChatMessageSend(ChatMessageSendEvent event);
}
