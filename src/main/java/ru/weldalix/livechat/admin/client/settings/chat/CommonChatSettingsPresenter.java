/*
 * Shows the common section of the chat settings window: a property row listing online support team
 * titles, and a toolbar with one edit button. The parent calls init before binding to supply the
 * settings and the refresh callback. onBind then builds the toolbar and adds the property. Each
 * refreshDisplay rewrites the property value and refreshes the toolbar against the current
 * settings, which the parent can replace beforehand through setLiveChatSettings.
 */
package ru.weldalix.livechat.admin.client.settings.chat;

import com.google.common.base.Joiner;
import com.google.common.collect.FluentIterable;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.shared.EventBus;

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
 * Общая часть окна настроек чата.
 */
public class CommonChatSettingsPresenter extends BasicPresenter<InfoDisplay>
{
    /**
     * Named text property: a row with a caption and a value, used for the team list.
     */
    @Inject
    @Named("text")
    private HasProperties.Property<String>   onlineSupportTeams;

    @Inject
    private ButtonFactory      buttonFactory;
    @Inject
    private LiveChatAdminMessages messages;
    @Inject
    private CommonMessages     cmessages;

    /**
     * Field initialisers run after the super constructor call, so getDisplay already returns the
     * injected display here.
     */
    private final ToolBarDisplayMediator<LiveChatSettingsDto> toolBar = new ToolBarDisplayMediator<>
        (getDisplay().getToolBar());
    private LiveChatSettingsDto                       liveChatSettings;
    private OnStartCallback<LiveChatSettingsDto>      refreshCallback;

    @Inject
    public CommonChatSettingsPresenter(InfoDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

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
        // The toolbar refresh receives the current settings, so its buttons can reflect them.
        toolBar.refresh(liveChatSettings);
    }

    public void setLiveChatSettings(LiveChatSettingsDto liveChatSettings)
    {
        this.liveChatSettings = liveChatSettings;
    }

    protected void addTool(String btn, String title, String cmd, CommandParam<LiveChatSettingsDto,?>param)
    {
        toolBar.add(buttonFactory.create(btn, title, cmd, param));
    }

    protected void initToolBar()
    {
        // Built from the settings and callback held when the toolbar is initialised, so init must
        // have run before onBind.
        CommandParam<LiveChatSettingsDto,?>param = new CommandParam<>(liveChatSettings, refreshCallback);
        addTool("edit", this.cmessages.edit(),SiteChatSettingsCommandsInitializer.EDIT_COMMON_CHAT_SETTINGS, param);

        toolBar.bind();
    }

    @Override
    protected void onBind()
    {
        getDisplay().hideTitle();
        getDisplay().getToolBar().asWidget().getElement().getStyle().setPaddingTop(20, Style.Unit.PX);
        initToolBar();

        addProperties();

        //DEBUG-ID
        DebugIdBuilder.ensureDebugId(getDisplay(), "commonSettings");
    }

    private void addProperties()
    {
        onlineSupportTeams.setCaption(messages.onlineSupportTeams());
        DebugIdBuilder.ensureDebugId(onlineSupportTeams, "onlineSupportTeams");
        getDisplay().add(onlineSupportTeams);
    }

    private void setPropertyValues()
    {
        Joiner commaJoiner = Joiner.on(", ");
        // Team titles are joined with a comma and a space: teams titled Sales and Support show as
        // "Sales, Support", and an empty team list gives an empty string.
        List<String> teamTitles = FluentIterable.from(liveChatSettings.getOnlineSupportDtoTeams()).transform(ITitled.TITLE_EXTRACTOR).toList();
        onlineSupportTeams.setValue(commaJoiner.join(teamTitles));
    }
}
