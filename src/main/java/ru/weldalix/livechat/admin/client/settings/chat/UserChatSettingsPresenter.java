/*
 * Shows the customer chat settings read-only in an InfoDisplay, with edit, switch-on and
 * switch-off commands on its toolbar. It follows the same life cycle as the site settings panel:
 * init stores the settings and refresh callback before onBind builds the toolbar and adds the
 * rows. There are two rows: the enabled flag and a comma-separated list of initiator group titles.
 * refreshDisplay fills both rows and then refreshes the toolbar with the current settings object.
 */
package ru.weldalix.livechat.admin.client.settings.chat;

import com.google.common.base.Joiner;
import com.google.common.collect.FluentIterable;
import com.google.gwt.event.shared.EventBus;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ru.weldalix.common.client.utils.OnStartCallback;
import ru.weldalix.core.client.common.CommonMessages;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.content.toolbar.display.ToolBarDisplayMediator;
import ru.weldalix.core.client.content.toolbar.display.factories.ButtonFactory;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.client.widgets.HasProperties;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.shared.ITitled;
import ru.weldalix.livechat.admin.client.LiveChatAdminMessages;
import ru.weldalix.livechat.admin.client.settings.chat.commands.SiteChatSettingsCommandsInitializer;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfoadmin.client.attributes.InfoDisplay;

/**
 *Панель настроек онлайн-поддержки клиентов
 */
public class UserChatSettingsPresenter extends BasicPresenter<InfoDisplay>
{
    /** Признак включения онлайн-поддержки клиентов */
    @Inject
    @Named("booleanImage")
    private HasProperties.Property<Boolean> enabled;
    /** Названия групп инициаторов онлайн-обращений (через ", ") */
    @Inject
    @Named("text")
    private HasProperties.Property<String> groups;

    /**
     * Builds each toolbar button from a button code, a title, a command code and the shared
     * command parameter.
     */
    @Inject
    private ButtonFactory buttonFactory;
    /** Сообщения локализации */
    @Inject
    private LiveChatAdminMessages messages;
    /** Сообщения локализации */
    @Inject
    private CommonMessages cmessages;

    /** Тулбар*/
    private final ToolBarDisplayMediator<LiveChatSettingsDto> toolBar =
            new ToolBarDisplayMediator<LiveChatSettingsDto>(getDisplay().getToolBar());

    /**
     * Settings currently shown; setPropertyValues dereferences it, so it must be set before the
     * first refresh.
     */
    private LiveChatSettingsDto liveChatSettings;
    /**
     * Callback passed to every toolbar command inside the shared CommandParam.
     */
    private OnStartCallback<LiveChatSettingsDto> refreshCallback;

    @Inject
    public UserChatSettingsPresenter(InfoDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    /**
     * Must be called before binding, because initToolBar reads both fields when the parameter is
     * built.
     */
    public void init(LiveChatSettingsDto liveChatSettings, OnStartCallback<LiveChatSettingsDto> refreshCallback)
    {
        this.liveChatSettings = liveChatSettings;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void refreshDisplay()
    {
        super.refreshDisplay();
        setPropertyValues();
        toolBar.refresh(liveChatSettings);
    }

    /**
     * Replaces only the shown object; the commands keep the reference captured in initToolBar.
     */
    public void setLiveChatSettings(LiveChatSettingsDto liveChatSettings)
    {
        this.liveChatSettings = liveChatSettings;
    }

    /** Добавляет комманду в тулбар */
    protected void addTool(String btn, String title, String cmd, CommandParam<LiveChatSettingsDto, ?> param)
    {
        toolBar.add(buttonFactory.create(btn, title, cmd, param));
    }

    /**Инициализация тулбара */
    protected void initToolBar()
    {
        // All three commands share this one parameter, so they act on the same settings reference
        // and callback.
        CommandParam<LiveChatSettingsDto, ?> param =
                new CommandParam<LiveChatSettingsDto, LiveChatSettingsDto>(liveChatSettings, refreshCallback);
        addTool("edit", cmessages.edit(), SiteChatSettingsCommandsInitializer.EDIT_USER_CHAT_SETTINGS, param);
        // Exactly one of the enable and disable commands is possible for any settings object,
        // because their isPossible checks test the same flag with opposite results.
        addTool("switch", cmessages.switchOn(), SiteChatSettingsCommandsInitializer.ENABLE_ONLINE_USER_SUPPORT, param);
        addTool("switch", cmessages.switchOff(), SiteChatSettingsCommandsInitializer.DISABLE_ONLINE_USER_SUPPORT, param);
        // Binds the toolbar only after all three tools have been added.
        toolBar.bind();
    }

    @Override
    protected void onBind()
    {
        // The toolbar is set up before the property rows are added.
        getDisplay().setTitle(messages.userChatSettings());
        initToolBar();
        addProperties();
        DebugIdBuilder.ensureDebugId(getDisplay(), "userSettings");
    }

    private void addProperties()
    {
        enabled.setCaption(cmessages.on());
        DebugIdBuilder.ensureDebugId(enabled, "enabled");
        getDisplay().add(enabled);

        groups.setCaption(messages.onlineInitiatorGroups());
        DebugIdBuilder.ensureDebugId(groups, "onlineInitiatorGroups");
        getDisplay().add(groups);
    }

    private void setPropertyValues()
    {
        enabled.setValue(liveChatSettings.isUserSupportEnabled());
        // Sorts the list returned by the getter in place with ITitled.COMPARATOR. The getter is
        // then called again, so the titles come out sorted only if both calls return the same
        // list.
        Collections.sort(liveChatSettings.getOnlineInitiatorDtoGroups(), ITitled.COMPARATOR);
        Joiner commaJoiner = Joiner.on(", ");
        List<String> groupTitles = FluentIterable.from(liveChatSettings.getOnlineInitiatorDtoGroups())
                .transform(ITitled.TITLE_EXTRACTOR).toList();
        // Joins the titles with a comma and a space, so titles A and B give "A, B"; an empty group
        // list gives an empty string.
        groups.setValue(commaJoiner.join(groupTitles));
    }
}
