package ru.weldalix.core.sitechat.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;

import ru.weldalix.livechat.chat.client.ChatGinjector;

/**
 * Stand-in of the host platform: the entry point of the site chat page. It starts the chat module
 * the way the host does, and the module installs itself only if the licence allows it.
 */
public class SiteChatEntryPoint implements EntryPoint
{
    @Override
    public void onModuleLoad()
    {
        ChatGinjector ginjector = GWT.create(ChatGinjector.class);
        ginjector.chatModule().install(ginjector);
    }
}
