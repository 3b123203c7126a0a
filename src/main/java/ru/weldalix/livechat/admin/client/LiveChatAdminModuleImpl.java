/*
 * Starts the live chat administration client when the core module lifecycle calls start. It wires
 * the settings place into navigation and lists it among the system settings. initPlaces registers
 * an activity provider for LiveChatSettingsPlace and adds its history mapper, so URL tokens
 * resolve to that place. initSystemSettings adds an entry linking to the place and then re-sorts
 * the list.
 */
package ru.weldalix.livechat.admin.client;

import com.google.gwt.core.client.GWT;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.weldalix.admin.client.settings.SettingsItem;
import ru.weldalix.admin.client.settings.SettingsRegistry;
import ru.weldalix.core.client.AbstractModule;
import ru.weldalix.core.client.activity.ActivityFactory;
import ru.weldalix.core.client.activity.AsyncActivity;
import ru.weldalix.core.client.activity.DefaultActivityCheck;
import ru.weldalix.core.client.activity.PlaceHistoryMapperRegistry;
import ru.weldalix.core.shared.utils.ReadyState;
import ru.weldalix.livechat.admin.client.settings.LiveChatSettingsPlace;
import ru.weldalix.livechat.admin.client.settings.LiveChatSettingsPlaceHistoryMapper;
import ru.weldalix.livechat.admin.client.settings.LiveChatSettingsPresenter;

/**
 * Модуль администрирования WeldaLix.LiveChat
 */
public class LiveChatAdminModuleImpl extends AbstractModule implements LiveChatAdminModule
{
    @Inject
    private ActivityFactory                                                              activityFactory;
    /**
     * Supplies the activity that wraps LiveChatSettingsPresenter when LiveChatSettingsPlace is
     * reached; initPlaces registers it with activityFactory.
     */
    @Inject
    private Provider<AsyncActivity<LiveChatSettingsPresenter, DefaultActivityCheck>>     chatSettingsActivityProvider;
    @Inject
    private PlaceHistoryMapperRegistry                                                   placeHistoryMapperRegistry;
    @Inject
    private SettingsRegistry                                                             settingsRegistry;
    @Inject
    private LiveChatAdminMessages                                                        messages;

    @Override
    public String getCode()
    {
        return "livechat";
    }

    @Override
    protected void start(ReadyState readyState)
    {
        initPlaces();
        initSystemSettings();
    }

    private void initPlaces()
    {
        activityFactory.register(LiveChatSettingsPlace.class, chatSettingsActivityProvider);
        // GWT.create generates the mapper from the tokenizers listed on
        // LiveChatSettingsPlaceHistoryMapper.
        placeHistoryMapperRegistry.register(GWT.create(LiveChatSettingsPlaceHistoryMapper.class));
    }

    private void initSystemSettings()
    {
        settingsRegistry.addSystemSettings(new SettingsItem(messages.onlineSupport(), messages.onlineSupportDescription(), new LiveChatSettingsPlace()));
        // Sorting after the add moves the new entry into its ordered position among the other
        // system settings.
        settingsRegistry.sortSystemSettings();
    }
}
