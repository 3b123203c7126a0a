package ru.weldalix.livechat.chat.trial;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;

import ru.weldalix.livechat.chat.client.ChatGinjector;
import ru.weldalix.livechat.chat.client.ChatModuleInitilizer;

/**
 * Starts the site chat widget behind the licence check, as ChatModuleImpl.install would with a
 * licence. Only for a try in a browser: the README's try command compiles it, with the operator
 * page's try module and the admin page, into target/www-trial, and the server shows it at /sitechat
 * when started with -Dhost.gwt.dir=target/www-trial.
 */
public class ChatTrialEntryPoint implements EntryPoint
{
    @Override
    public void onModuleLoad()
    {
        ChatGinjector ginjector = GWT.create(ChatGinjector.class);
        ChatModuleInitilizer initializer = ginjector.moduleInitializer();
        initializer.init();
        initializer.go(RootPanel.get());
    }
}
