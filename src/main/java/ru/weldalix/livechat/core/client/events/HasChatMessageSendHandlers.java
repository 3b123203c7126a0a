/*
 * Implemented by sources that accept ChatMessageSendEvent handlers; the returned registration
 * removes them.
 */
package ru.weldalix.livechat.core.client.events;

import com.google.gwt.event.shared.HandlerRegistration;

public interface HasChatMessageSendHandlers
{
	HandlerRegistration addChatMessageSendHandler(ChatMessageSendEventHandler handler);
}
