package ru.weldalix.core.operatorpage.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;

import ru.weldalix.core.client.widgets.WidgetResources;
import ru.weldalix.livechat.operator.client.LiveChatOperatorGinjector;

/**
 * Stand-in of the host platform: the entry point of a signed-in employee's page. It starts the
 * live chat's operator module the way the host does, and the module installs itself only if the
 * licence allows it.
 */
public class OperatorPageEntryPoint implements EntryPoint
{
    @Override
    public void onModuleLoad()
    {
        WidgetResources.INSTANCE.buttons().ensureInjected();
        WidgetResources.INSTANCE.zapros().ensureInjected();
        LiveChatOperatorGinjector ginjector = GWT.create(LiveChatOperatorGinjector.class);
        ginjector.liveChatOperatorModule().install(ginjector);
    }
}
