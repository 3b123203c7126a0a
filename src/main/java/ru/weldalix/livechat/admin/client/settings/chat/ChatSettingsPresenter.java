/*
 * Loads the live chat settings from the server and builds the chat settings window from three
 * child presenters: common, site and user. After the first load succeeds, each child is given the
 * same settings object and a shared refresh callback, then registered and added to the display in
 * that order. When a child's command reports new settings through that callback, the value is
 * stored and refreshDisplay passes it to all three children before they redraw.
 */
package ru.weldalix.livechat.admin.client.settings.chat;

import com.google.gwt.event.shared.EventBus;

import javax.inject.Inject;

import ru.weldalix.common.client.utils.OnStartCallback;
import ru.weldalix.core.client.DisplayHolder;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.client.mvp.SafeOnStartBasicCallback;
import ru.weldalix.livechat.core.client.settings.LivechatSettingsServiceAsync;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 * Общий код окна настроек чата.
 */
public class ChatSettingsPresenter extends BasicPresenter<DisplayHolder>
{
    @Inject
    private CommonChatSettingsPresenter  commonPresenter;
    @Inject
    private SiteChatSettingsPresenter    sitePresenter;
    @Inject
    private UserChatSettingsPresenter    userPresenter;
    @Inject
    private LivechatSettingsServiceAsync settingsService;

    /**
     * Null until the first server response arrives.
     */
    private LiveChatSettingsDto          liveChatSettings;

    @Inject
    public ChatSettingsPresenter(DisplayHolder display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    @Override
    public void refreshDisplay()
    {
        // Passes the current settings to the children first, so any redraw this triggers uses
        // them.
        setLiveChatSettings();
        super.refreshDisplay();
    }

    @Override
    protected void onBind()
    {
        // Created once and shared by all three children. On success it replaces the stored
        // settings and refreshes the whole window, not only the child whose command ran.
        OnStartCallback<LiveChatSettingsDto> refreshCallback = new SafeOnStartBasicCallback<LiveChatSettingsDto>() {
            @Override
            protected void handleSuccess(LiveChatSettingsDto value)
            {
                liveChatSettings = value;
                refreshDisplay();
            }
        };

        settingsService.getLiveChatSettings(new BasicCallback<LiveChatSettingsDto>(getDisplay()) {
            @Override
            protected void handleSuccess(LiveChatSettingsDto value)
            {
                liveChatSettings = value;

                commonPresenter.init(liveChatSettings, refreshCallback);
                registerChildPresenter(commonPresenter);
                display.add(commonPresenter.getDisplay());

                sitePresenter.init(liveChatSettings, refreshCallback);
                registerChildPresenter(sitePresenter);
                display.add(sitePresenter.getDisplay());

                userPresenter.init(liveChatSettings, refreshCallback);
                registerChildPresenter(userPresenter);
                display.add(userPresenter.getDisplay());

                refreshDisplay();
            }
        });
    }

    private void setLiveChatSettings()
    {
        commonPresenter.setLiveChatSettings(liveChatSettings);
        sitePresenter.setLiveChatSettings(liveChatSettings);
        userPresenter.setLiveChatSettings(liveChatSettings);
    }
}
