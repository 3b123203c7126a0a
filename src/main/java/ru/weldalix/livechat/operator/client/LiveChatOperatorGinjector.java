package ru.weldalix.livechat.operator.client;

import com.google.gwt.inject.client.GinModules;
import com.google.gwt.inject.client.Ginjector;

/**
 * GIN entry point exposing the operator's chat module and its initializer.
 */
@GinModules(LiveChatOperatorGinModule.class)
public interface LiveChatOperatorGinjector extends Ginjector
{
    LiveChatOperatorModule liveChatOperatorModule();

    LiveChatOperatorModuleInitializer moduleInitializer();
}
