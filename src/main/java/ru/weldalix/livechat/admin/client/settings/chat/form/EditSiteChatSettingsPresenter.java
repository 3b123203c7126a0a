/*
 * Edits the logo and four message texts of the live chat settings: a logo upload limited to image
 * extensions, and text areas for the online and offline welcome and closing messages. init stores
 * the settings and a callback. onBind adds the fields in a fixed order, fills them from the
 * settings and shows the dialog at once, because nothing is loaded from the server. On apply, the
 * field values are copied back into the settings object, which is then passed to the callback.
 */
package ru.weldalix.livechat.admin.client.settings.chat.form;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.client.forms.OkCancelPresenter;
import ru.weldalix.core.client.forms.PropertyDialogDisplay;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.core.client.widgets.HasProperties;
import ru.weldalix.core.client.widgets.SimpleFileUpload;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.admin.client.LiveChatAdminMessages;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

public class EditSiteChatSettingsPresenter extends OkCancelPresenter<PropertyDialogDisplay>
        implements CallbackPresenter<LiveChatSettingsDto, LiveChatSettingsDto>
{
    /**
     * The upload widget's value is a collection of file objects, and onApply takes only its first
     * element as the logo.
     */
    @Inject
    @Named(value = "fileUpload")
    HasProperties.Property<Collection<DtObject>> logotypeFile;

    @Inject
    @Named("textArea")
    private HasProperties.Property<String> onlineWelcome;
    @Inject
    @Named("textArea")
    private HasProperties.Property<String> offlineWelcome;
    @Inject
    @Named("textArea")
    private HasProperties.Property<String> onlineClosingSpeech;
    @Inject
    @Named("textArea")
    private HasProperties.Property<String> offlineClosingSpeech;

    @Inject
    private LiveChatAdminMessages messages;

    private AsyncCallback<LiveChatSettingsDto> saveCallback;
    private LiveChatSettingsDto liveChatSettings;

    /**
     * Uploads are limited to these four image extensions; onBind hands this list to the upload
     * widget.
     */
    private final static List<String> validFileExtensions = ImmutableList.of("jpg", "jpeg", "gif", "png");

    /**
     * @param display - отображает окно ввода настроек
     * @param eventBus - шина сообщений
     */
    @Inject
    public EditSiteChatSettingsPresenter(PropertyDialogDisplay display, EventBus eventBus)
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
        if (liveChatSettings == null)
        {
            liveChatSettings = new LiveChatSettingsDto();
        }
        // A null upload value leaves file null. In that case both the UUID and the file object
        // below are set to null, which clears the logo.
        DtObject file = logotypeFile.getValue() == null ? null : logotypeFile.getValue().iterator().next();
        String fileUuid = file == null ? null : file.getUUID();
        // Both the UUID and the file object are stored, and refreshDisplay reads the object back
        // rather than the UUID.
        liveChatSettings.setLogotypeFileUuid(fileUuid);
        liveChatSettings.setLogotypeFile(file);
        // Each text is passed through trimToEmpty before storing. The callback receives the whole
        // updated object only after all five values are written.
        liveChatSettings.setOnlineWelcome(StringUtilities.trimToEmpty(onlineWelcome.getValue()));
        liveChatSettings.setOfflineWelcome(StringUtilities.trimToEmpty(offlineWelcome.getValue()));
        liveChatSettings.setOnlineClosingSpeech(StringUtilities.trimToEmpty(onlineClosingSpeech.getValue()));
        liveChatSettings.setOfflineClosingSpeech(StringUtilities.trimToEmpty(offlineClosingSpeech.getValue()));
        saveCallback.onSuccess(liveChatSettings);
    }

    @Override
    public void refreshDisplay()
    {
        super.refreshDisplay();
        if (liveChatSettings != null)
        {
            // The upload widget takes a collection, so the single stored logo is wrapped in a
            // one-element list.
            logotypeFile.setValue(Lists.newArrayList(liveChatSettings.getLogotypeFile()));
            onlineWelcome.setValue(liveChatSettings.getOnlineWelcome());
            offlineWelcome.setValue(liveChatSettings.getOfflineWelcome());
            onlineClosingSpeech.setValue(liveChatSettings.getOnlineClosingSpeech());
            offlineClosingSpeech.setValue(liveChatSettings.getOfflineClosingSpeech());
        }
    }

    @Override
    protected void onBind()
    {
        super.onBind();
        getDisplay().setCaptionText(messages.editSiteChatSettingsFormCaption());
        logotypeFile.setCaption(messages.logotype());
        ((SimpleFileUpload)logotypeFile.getValueWidget()).setValidFileExtension(validFileExtensions);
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
        // All fields must be added before refreshDisplay fills them, and the dialog is shown last
        // so it opens with the stored values.
        refreshDisplay();
        getDisplay().display();
    }
}
