/*
 * Bundle exposing the chat stylesheet; callers must call ensureInjected before its classes apply.
 */
package ru.weldalix.livechat.chat.client.widgets;

import com.google.gwt.resources.client.ClientBundle;
import com.google.inject.Singleton;

@Singleton
public interface ChatResources extends ClientBundle
{
	@Source("ru/weldalix/livechat/chat/client/css/chat.css")
	ChatCss chatCss();
}
