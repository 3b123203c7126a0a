/*
 * A pluggable client module, identified by a code and installed through the chat injector.
 */
package ru.weldalix.livechat.chat.client;

import com.google.inject.ImplementedBy;

@ImplementedBy(ChatModuleImpl.class)
public interface ChatModule {
	String getCode();
	void install(ChatGinjector ginjector);
	boolean isInstalled();
}
