/*
 * GIN injector built from ChatGinModule; it exposes the chat module and its initializer.
 */
package ru.weldalix.livechat.chat.client;

import com.google.gwt.inject.client.GinModules;
import com.google.gwt.inject.client.Ginjector;

@GinModules(ChatGinModule.class)
public interface ChatGinjector extends Ginjector
{
    ChatModule chatModule();

    ChatModuleInitilizer moduleInitializer();
}
