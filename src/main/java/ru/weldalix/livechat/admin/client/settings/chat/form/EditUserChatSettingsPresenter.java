/*
 * Edits the online initiator groups of the live chat settings in a dialog with one multi-select
 * field. init stores the settings and a callback. onBind adds the field, then runs a dispatch
 * action for security groups. Once the action answers, it sorts the groups by title, adds them as
 * options, selects the stored ones and shows the dialog. On apply, the chosen group UUIDs go into
 * the settings object, which is passed to the callback.
 */
package ru.weldalix.livechat.admin.client.settings.chat.form;

import com.google.common.collect.Lists;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import net.customware.gwt.dispatch.client.DispatchAsync;

import ru.weldalix.core.client.forms.OkCancelPresenter;
import ru.weldalix.core.client.forms.PropertyDialogDisplay;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.core.client.widgets.HasProperties;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.client.widgets.select2.IStringSelectList;
import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.admin.client.LiveChatAdminMessages;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfo.shared.dispatch2.GetSecurityGroupsCodesDtoListAction;

public class EditUserChatSettingsPresenter extends OkCancelPresenter<PropertyDialogDisplay>
        implements CallbackPresenter<LiveChatSettingsDto, LiveChatSettingsDto>
{
    @Inject
    @Named("multiSelectBox")
    private HasProperties.Property<Collection<String>> onlineInitiatorGroups;

    @Inject
    private LiveChatAdminMessages messages;
    @Inject
    private DispatchAsync dispatch;

    /**
     * Only init sets this, and onApply calls it without a null check, so init has to come first.
     */
    private AsyncCallback<LiveChatSettingsDto> saveCallback;
    private LiveChatSettingsDto liveChatSettings;

    /**
     * @param display - отображает окно ввода настроек
     * @param eventBus - шина сообщений
     */
    @Inject
    public EditUserChatSettingsPresenter(PropertyDialogDisplay display, EventBus eventBus)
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
        // If init got no settings, applying builds a new DTO so the callback still receives an
        // object.
        if (liveChatSettings == null)
        {
            liveChatSettings = new LiveChatSettingsDto();
        }
        // The values are group UUIDs, since bindProperties uses each UUID as an option value.
        // Copying them into a new list keeps the DTO apart from the widget's collection.
        liveChatSettings.setOnlineInitiatorGroups(Lists.newArrayList(onlineInitiatorGroups.getValue()));
        saveCallback.onSuccess(liveChatSettings);
    }

    @Override
    public void refreshDisplay()
    {
        super.refreshDisplay();
        if (liveChatSettings != null)
        {
            onlineInitiatorGroups.setValue(liveChatSettings.getOnlineInitiatorGroups());
        }
    }

    @Override
    protected void onBind()
    {
        super.onBind();
        getDisplay().setCaptionText(messages.editUserChatSettingsFormCaption());
        onlineInitiatorGroups.setCaption(messages.onlineInitiatorGroups());
        DebugIdBuilder.ensureDebugId(onlineInitiatorGroups, "onlineInitiatorGroups");
        getDisplay().add(onlineInitiatorGroups);
        dispatch.execute(new GetSecurityGroupsCodesDtoListAction(), new BasicCallback<SimpleResult<ArrayList<DtObject>>>()
        {
            @Override
            protected void handleSuccess(SimpleResult<ArrayList<DtObject>> value)
            {
                ArrayList<DtObject> groups = value.get();
                // The returned list is sorted in place with ITitled.COMPARATOR before
                // bindProperties runs, because options are added in the order of the list.
                Collections.sort(groups, ITitled.COMPARATOR);
                bindProperties(groups);
                // Refreshing only after the options exist lets the stored UUIDs be selected, and
                // the dialog is shown only once that is done.
                refreshDisplay();
                EditUserChatSettingsPresenter.this.getDisplay().display();
            }
        });
    }

    private void bindProperties(List<DtObject> groups)
    {
        // Each group becomes an option labelled by its title, with its UUID as the value.
        for (DtObject group : groups)
        {
            ((IStringSelectList)onlineInitiatorGroups.getValueWidget()).addItem(group.getTitle(), group.getUUID());
        }
    }
}
