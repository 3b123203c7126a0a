/*
 * Presents the live chat settings tab, which runs as the activity for LiveChatSettingsPlace.
 * Binding sets the tab title and embeds ChatSettingsPresenter as a registered child. The place
 * needs no initialisation, and mayStop gives no message.
 */
package ru.weldalix.livechat.admin.client.settings;

import com.google.gwt.event.shared.EventBus;

import javax.inject.Inject;

import ru.weldalix.core.client.activity.ActivityPresenter;
import ru.weldalix.livechat.admin.client.LiveChatAdminMessages;
import ru.weldalix.livechat.admin.client.settings.chat.ChatSettingsPresenter;
import ru.weldalix.metainfoadmin.client.BaseAdminTabPresenter;

public class LiveChatSettingsPresenter extends BaseAdminTabPresenter<LiveChatSettingsDisplay>
        implements
            ActivityPresenter<LiveChatSettingsPlace>
{
    @Inject
    private LiveChatAdminMessages  messages;
    @Inject
    private ChatSettingsPresenter  chatSettingsPresenter;

    @Inject
    public LiveChatSettingsPresenter(LiveChatSettingsDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    /**
     * The place carries no state, so there is nothing to read from it here.
     */
    @Override
    public void init(LiveChatSettingsPlace place)
    {
    }

    @Override
    public String mayStop()
    {
        return null;
    }

    @Override
    protected void onBind()
    {
        super.onBind();
        // The title reuses the same onlineSupport string as the system settings entry.
        display.setTitle(messages.onlineSupport());
        registerChildPresenter(chatSettingsPresenter);
        // This is the only tab. Its caption is empty, and chatSettingsPresenter supplies all of its
        // content.
        display.addTabDisplay("", chatSettingsPresenter.getDisplay(), "siteChatSettings");
    }
}
