/*
 * GIN injector built from LiveChatAdminGinModule that exposes the live chat administration module
 * as its single entry point.
 */
package ru.weldalix.livechat.admin.client;

import com.google.gwt.inject.client.GinModules;
import com.google.gwt.inject.client.Ginjector;

@GinModules(LiveChatAdminGinModule.class)
public interface LiveChatAdminGinjector extends Ginjector
{
    LiveChatAdminModule liveChatAdminModule();
}
