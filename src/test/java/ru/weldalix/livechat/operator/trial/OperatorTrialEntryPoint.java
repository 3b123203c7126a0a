package ru.weldalix.livechat.operator.trial;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;

import ru.weldalix.core.client.widgets.WidgetResources;
import ru.weldalix.livechat.operator.client.LiveChatOperatorGinjector;
import ru.weldalix.livechat.operator.client.LiveChatOperatorModuleInitializer;

/**
 * Starts the chat window of a signed-in employee behind the licence check, as
 * LiveChatOperatorModuleImpl.install would with a licence. Only for a try in a browser: the
 * README's try command compiles it, with the site widget's try module and the admin page, into
 * target/www-trial, and the server shows it at /operator?login=ivanov when started with
 * -Dhost.gwt.dir=target/www-trial.
 */
public class OperatorTrialEntryPoint implements EntryPoint
{
    @Override
    public void onModuleLoad()
    {
        WidgetResources.INSTANCE.buttons().ensureInjected();
        WidgetResources.INSTANCE.zapros().ensureInjected();
        LiveChatOperatorGinjector ginjector = GWT.create(LiveChatOperatorGinjector.class);
        LiveChatOperatorModuleInitializer initializer = ginjector.moduleInitializer();
        initializer.init();
        initializer.go(RootPanel.get());
    }
}
