package ru.weldalix.livechat.chat.trial;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;

import ru.weldalix.livechat.chat.client.ChatGinjector;
import ru.weldalix.livechat.chat.client.ChatModuleInitilizer;

/**
 * Starts the site chat widget behind the licence check, as ChatModuleImpl.install would with a
 * licence. Only for a try in a browser: the GWT compiler, run on the test classpath, writes it
 * into a directory of its own, e.g.
 * <pre>
 * java --add-opens=java.base/java.lang=ALL-UNNAMED -cp src/main/java:stubs/java:src/test/java:\
 *     target/classes:target/test-classes:&lt;test classpath&gt; com.google.gwt.dev.Compiler \
 *     -war target/www-trial ru.weldalix.livechat.chat.ChatTrial
 * </pre>
 * and the server shows it at /sitechat when started with -Dhost.gwt.dir=target/www-trial.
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
