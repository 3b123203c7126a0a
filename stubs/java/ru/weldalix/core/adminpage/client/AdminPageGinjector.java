package ru.weldalix.core.adminpage.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.inject.client.GinModules;

import ru.weldalix.admin.client.settings.SettingsRegistry;
import ru.weldalix.core.client.activity.ActivityFactory;
import ru.weldalix.core.client.activity.PlaceHistoryMapperRegistry;
import ru.weldalix.livechat.admin.client.LiveChatAdminGinjector;

/**
 * Stand-in of the host platform: the admin page's injector, the live chat's admin injector joined
 * with the page's own bindings.
 */
@GinModules(AdminPageGinModule.class)
public interface AdminPageGinjector extends LiveChatAdminGinjector
{
    ActivityFactory activityFactory();

    EventBus eventBus();

    PlaceHistoryMapperRegistry placeHistoryMapperRegistry();

    SettingsRegistry settingsRegistry();
}
