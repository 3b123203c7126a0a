package ru.weldalix.core.adminpage.client;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.activity.shared.Activity;
import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.StyleInjector;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceController;
import com.google.gwt.place.shared.PlaceHistoryHandler;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;

import ru.weldalix.admin.client.settings.SettingsItem;
import ru.weldalix.core.client.activity.PlaceHistoryMapperRegistry;
import ru.weldalix.core.client.widgets.WidgetResources;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.shared.utils.ReadyState;

/**
 * Stand-in of the host platform: the entry point of the admin page. It starts the live chat's
 * admin module the way the host starts a module, then shows the place of the URL's token: a
 * module's page for its place, the system settings list for any other.
 */
public class AdminPageEntryPoint implements EntryPoint
{
    private AdminPageGinjector ginjector;

    @Override
    public void onModuleLoad()
    {
        StyleInjector.inject(AdminPageResources.INSTANCE.css().getText());
        WidgetResources.INSTANCE.buttons().ensureInjected();
        WidgetResources.INSTANCE.zapros().ensureInjected();
        ginjector = GWT.create(AdminPageGinjector.class);
        ginjector.liveChatAdminModule().startModule(new ReadyState());

        EventBus eventBus = ginjector.eventBus();
        SimplePanel content = new SimplePanel();
        content.setStyleName("adminContent");
        ActivityManager activities = new ActivityManager(place ->
        {
            Activity activity = ginjector.activityFactory().getActivity(place);
            return activity != null ? activity : new SettingsListActivity();
        }, eventBus);
        activities.setDisplay(content);
        PlaceController placeController = new PlaceController(eventBus);
        PlaceHistoryHandler history = new PlaceHistoryHandler(ginjector.placeHistoryMapperRegistry());
        history.register(placeController, eventBus, new SystemSettingsPlace());
        RootPanel.get().add(content);
        history.handleCurrentHistory();
    }

    /**
     * The place of the system settings list, the page's place without a token
     */
    private static class SystemSettingsPlace extends Place
    {
    }

    /**
     * The system settings list: each item a link to its place, with its description
     */
    private class SettingsListActivity extends AbstractActivity
    {
        @Override
        public void start(AcceptsOneWidget panel, com.google.gwt.event.shared.EventBus eventBus)
        {
            PlaceHistoryMapperRegistry mapper = ginjector.placeHistoryMapperRegistry();
            FlowPanel list = new FlowPanel();
            list.setStyleName("settingsList");
            Label title = new Label("Настройки системы");
            title.setStyleName("settingsListTitle");
            list.add(title);
            for (SettingsItem item : ginjector.settingsRegistry().getSystemSettings())
            {
                String token = mapper.getToken(item.getPlace());
                FlowPanel row = new FlowPanel();
                row.setStyleName("settingsItem");
                Hyperlink link = new Hyperlink(item.getTitle(), token);
                DebugIdBuilder.ensureDebugId(link, "settings", token);
                row.add(link);
                Label description = new Label(item.getDescription());
                description.setStyleName("settingsItemDescription");
                row.add(description);
                list.add(row);
            }
            panel.setWidget(list);
        }
    }
}
