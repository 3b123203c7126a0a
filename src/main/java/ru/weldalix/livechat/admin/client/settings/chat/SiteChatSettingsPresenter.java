/*
 * Shows the site chat settings read-only in an InfoDisplay, with edit, switch-on and switch-off
 * commands on its toolbar. init must run before onBind, because onBind builds the toolbar command
 * parameter from the settings and refresh callback that init stores. onBind also adds six property
 * rows: the enabled flag, the logotype image, and four welcome and closing texts. refreshDisplay
 * copies the current settings into those rows and passes the same object to the toolbar.
 * setLiveChatSettings changes only which object later refreshes show; the commands keep the object
 * captured at bind time.
 */
package ru.weldalix.livechat.admin.client.settings.chat;

import com.google.gwt.event.shared.EventBus;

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
import ru.weldalix.livechat.admin.client.LiveChatAdminMessages;
import ru.weldalix.livechat.admin.client.settings.chat.commands.SiteChatSettingsCommandsInitializer;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfoadmin.client.attributes.InfoDisplay;

/**
 *Панель настроек онлайн-поддержки на сайте
 */
public class SiteChatSettingsPresenter extends BasicPresenter<InfoDisplay>
{
    /** Признак включения онлайн-поддержки на сайте */
    @Inject
    @Named("booleanImage")
    private HasProperties.Property<Boolean> enabled;
    /** файл логотипа */
    @Inject
    @Named("htmlText")
    HasProperties.Property<String> logotypeFile;
    /** Приветственное сообщение в онлайне */
    @Inject
    @Named("text")
    private HasProperties.Property<String> onlineWelcome;
    /** Приветственное сообщение в оффлайне */
    @Inject
    @Named("text")
    private HasProperties.Property<String> offlineWelcome;
    /** Завершающее онлайн обращение речь */
    @Inject
    @Named("text")
    private HasProperties.Property<String> onlineClosingSpeech;
    /** Завершающее оффлайн обращение речь */
    @Inject
    @Named("text")
    private HasProperties.Property<String> offlineClosingSpeech;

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
     * Settings currently shown; refreshDisplay reads it without a null check, so it must be set by
     * init or setLiveChatSettings before the first refresh.
     */
    private LiveChatSettingsDto liveChatSettings;
    /**
     * Callback handed to every toolbar command through the command parameter built in initToolBar.
     */
    private OnStartCallback<LiveChatSettingsDto> refreshCallback;

    /**
     * The superclass constructor runs before the toolBar field initializer, so getDisplay() is
     * only called after super(display, eventBus) has returned.
     */
    @Inject
    public SiteChatSettingsPresenter(InfoDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    /**
     * Stores the data that initToolBar needs, so it has to be called before the presenter is
     * bound.
     */
    public void init(LiveChatSettingsDto liveChatSettings, OnStartCallback<LiveChatSettingsDto> refreshCallback)
    {
        this.liveChatSettings = liveChatSettings;
        this.refreshCallback = refreshCallback;
    }

    /**
     * The superclass refresh runs first, then the property rows are filled, then the toolbar is
     * refreshed with the same settings object.
     */
    @Override
    public void refreshDisplay()
    {
        super.refreshDisplay();
        setPropertyValues();
        toolBar.refresh(liveChatSettings);
    }

    /**
     * Replaces only this field; the CommandParam built in initToolBar still holds the reference it
     * was given at bind time.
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
        // One parameter object is shared by all three commands, so they all see the same settings
        // reference and refresh callback.
        CommandParam<LiveChatSettingsDto, ?> param =
                new CommandParam<LiveChatSettingsDto, LiveChatSettingsDto>(liveChatSettings, refreshCallback);
        addTool("edit", cmessages.edit(), SiteChatSettingsCommandsInitializer.EDIT_SITE_CHAT_SETTINGS, param);
        // The enable and disable commands both use the switch button code; their isPossible checks
        // are complementary, so for any settings object exactly one of the two reports that it is
        // possible.
        addTool("switch", cmessages.switchOn(), SiteChatSettingsCommandsInitializer.ENABLE_ONLINE_SITE_SUPPORT, param);
        addTool("switch", cmessages.switchOff(), SiteChatSettingsCommandsInitializer.DISABLE_ONLINE_SITE_SUPPORT,
                param);
        // Called only after all three tools have been added.
        toolBar.bind();
    }

    /**
     * The toolbar is built before the property rows are added, and the display gets its debug id
     * last.
     */
    @Override
    protected void onBind()
    {
        getDisplay().setTitle(messages.siteChatSettings());
        initToolBar();
        addProperties();
        DebugIdBuilder.ensureDebugId(getDisplay(), "siteSettings");
    }

    /**
     * Each property gets its caption and debug id before it is added to the display.
     */
    private void addProperties()
    {
        enabled.setCaption(cmessages.on());
        DebugIdBuilder.ensureDebugId(enabled, "enabled");
        getDisplay().add(enabled);
        
        logotypeFile.setCaption(messages.logotype());
        DebugIdBuilder.ensureDebugId(logotypeFile, "logotype");
        getDisplay().add(logotypeFile);

        onlineWelcome.setCaption(messages.onlineWelcome());
        DebugIdBuilder.ensureDebugId(onlineWelcome, "onlineWelcome");
        getDisplay().add(onlineWelcome);

        offlineWelcome.setCaption(messages.offlineWelcome());
        DebugIdBuilder.ensureDebugId(offlineWelcome, "offlineWelcome");
        getDisplay().add(offlineWelcome);

        onlineClosingSpeech.setCaption(messages.onlineClosingSpeech());
        DebugIdBuilder.ensureDebugId(onlineClosingSpeech, "onlineClosingSpeech");
        getDisplay().add(onlineClosingSpeech);

        offlineClosingSpeech.setCaption(messages.offlineClosingSpeech());
        DebugIdBuilder.ensureDebugId(offlineClosingSpeech, "offlineClosingSpeech");
        getDisplay().add(offlineClosingSpeech);
    }

    private void setPropertyValues()
    {
        enabled.setValue(liveChatSettings.isSiteSupportEnabled());
        // Builds an HTML image tag that loads the logo from the relative siteChatLogo URL, keyed
        // by the file uuid and limited to 50px in height and 270px in width; for example, uuid abc
        // gives src='siteChatLogo?uuid=abc'. A null uuid is concatenated as the text null.
        logotypeFile.setValue("<img src='siteChatLogo?uuid=" + liveChatSettings.getLogotypeFileUuid() + "' style=\"max-height:50px; max-width:270px;\" title=\"Logotype\">"); 
        onlineWelcome.setValue(liveChatSettings.getOnlineWelcome());
        offlineWelcome.setValue(liveChatSettings.getOfflineWelcome());
        onlineClosingSpeech.setValue(liveChatSettings.getOnlineClosingSpeech());
        offlineClosingSpeech.setValue(liveChatSettings.getOfflineClosingSpeech());
    }
}
