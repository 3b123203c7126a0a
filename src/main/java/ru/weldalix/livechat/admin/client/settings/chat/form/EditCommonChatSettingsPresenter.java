/*
 * Edits the online support teams of the live chat settings in a dialog with one multi-select
 * field. init stores the settings object and a callback. onBind adds the field and asks the object
 * service for teams ordered by title. Only once that answer arrives does it fill the options,
 * select the stored teams and show the dialog. On apply, the chosen team UUIDs are written into
 * the settings, and the object is handed to the callback, which does any saving.
 */
package ru.weldalix.livechat.admin.client.settings.chat.form;

import com.google.common.collect.Lists;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ru.weldalix.core.client.common.ObjectService;
import ru.weldalix.core.client.forms.OkCancelPresenter;
import ru.weldalix.core.client.forms.PropertyDialogDisplay;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.core.client.widgets.HasProperties;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.client.widgets.select2.IStringSelectList;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.admin.client.LiveChatAdminMessages;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

public class EditCommonChatSettingsPresenter extends OkCancelPresenter<PropertyDialogDisplay>
        implements CallbackPresenter<LiveChatSettingsDto, LiveChatSettingsDto>
{
    @Inject
    @Named("multiSelectBox")
    private HasProperties.Property<Collection<String>> onlineSupportTeams;

    @Inject
    private LiveChatAdminMessages messages;
    @Inject
    private ObjectService objectService;

    /**
     * Only init sets this, and onApply calls it without a null check, so init must run before the
     * dialog is applied.
     */
    private AsyncCallback<LiveChatSettingsDto> saveCallback;
    private LiveChatSettingsDto liveChatSettings;

    @Inject
    public EditCommonChatSettingsPresenter(PropertyDialogDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    @Override
    public void init(LiveChatSettingsDto value, AsyncCallback<LiveChatSettingsDto> callback)
    {
        this.liveChatSettings = value;
        this.saveCallback = callback;
    }

    @Override
    public void onApply()
    {
        super.onApply();
        // When init received no settings, a new DTO is created so that applying still yields an
        // object.
        if (liveChatSettings == null)
        {
            liveChatSettings = new LiveChatSettingsDto();
        }
        // The selection holds team UUIDs, because bindProperties adds each option with its UUID as
        // the value. It is copied into a new list so the DTO keeps no link to the widget's
        // collection.
        liveChatSettings.setOnlineSupportTeams(Lists.newArrayList(onlineSupportTeams.getValue()));
        saveCallback.onSuccess(liveChatSettings);
    }

    @Override
    public void refreshDisplay()
    {
        super.refreshDisplay();
        if (liveChatSettings != null)
        {
            onlineSupportTeams.setValue(liveChatSettings.getOnlineSupportTeams());
        }
    }

    @Override
    protected void onBind()
    {
        super.onBind();
        getDisplay().setCaptionText(messages.editChatSettingsFormCaption());
        // Only the title property is requested, since the option label is the only team data the
        // form uses.
        final DtoCriteria teamCriteria = new DtoCriteria(Constants.Team.FQN).setProperties("title")
                .addOrders(new Order("title"));
        objectService.listObjects(teamCriteria, new BasicCallback<List<DtObject>>()
        {
            @Override
            protected void handleSuccess(List<DtObject> value)
            {
                bindProperties(value);
                // Refreshing after the options exist lets the stored UUIDs match items, and the
                // dialog is shown only after that.
                refreshDisplay();
                EditCommonChatSettingsPresenter.this.getDisplay().display();
            }
        });
        onlineSupportTeams.setCaption(messages.onlineSupportTeams());
        DebugIdBuilder.ensureDebugId(onlineSupportTeams, "onlineSupportTeams");
        getDisplay().add(onlineSupportTeams);
    }

    private void bindProperties(List<DtObject> teams)
    {
        onlineSupportTeams.setCaption(messages.onlineSupportTeams());
        for (DtObject team : teams)
        {
            ((IStringSelectList)onlineSupportTeams.getValueWidget()).addItem(team.getTitle(), team.getUUID());
        }
    }
}
