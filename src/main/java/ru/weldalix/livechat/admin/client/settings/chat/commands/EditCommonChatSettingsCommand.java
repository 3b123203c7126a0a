/*
 * Command that edits the common chat settings. getPresenter supplies the edit form from an
 * injected provider. The form's result goes to onExecute, which saves it through the settings
 * service. The decorated callback receives the service's reply.
 */
package ru.weldalix.livechat.admin.client.settings.chat.commands;

import com.google.gwt.resources.client.ImageResource;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.weldalix.common.client.utils.CallbackDecorator;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.common.command.PresenterCommandImpl;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.livechat.admin.client.settings.chat.form.EditCommonChatSettingsPresenter;
import ru.weldalix.livechat.core.client.settings.LivechatSettingsServiceAsync;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 *Команда редактирования общих настроек чатов, доступна только для админов.
 */
public class EditCommonChatSettingsCommand
        extends PresenterCommandImpl<LiveChatSettingsDto, LiveChatSettingsDto, LiveChatSettingsDto>
{

    /**
     * Supplies the edit form; a new get() call is made each time getPresenter runs.
     */
    private Provider<EditCommonChatSettingsPresenter> editCommonChatSettingsFormPresenterProvider;
    /**
     * Field-injected after the constructor returns, so it cannot be used inside the constructor.
     */
    @Inject
    private LivechatSettingsServiceAsync settingsService;

    @Inject
    public EditCommonChatSettingsCommand(@Assisted CommandParam<LiveChatSettingsDto, LiveChatSettingsDto> param,
            Provider<EditCommonChatSettingsPresenter> formProvider)
    {
        super(param);
        this.editCommonChatSettingsFormPresenterProvider = formProvider;
    }

    /**
     * Returns no ImageResource; the command's image is chosen by getMultiImageCode instead.
     */
    @Override
    public ImageResource getIcon()
    {
        return null;
    }
    
    /**
     * Sends the edited settings to saveLiveChatSettings and hands the callback to that
     * asynchronous call, so any follow-up happens when the reply arrives.
     */
    @Override
    public void onExecute(LiveChatSettingsDto result,
            CallbackDecorator<LiveChatSettingsDto, LiveChatSettingsDto> callback)
    {
        settingsService.saveLiveChatSettings(result, callback);
    }
    
    @Override
    protected String getMultiImageCode()
    {
        // Image code for the edit button.
        return "edit";
    }
    
    /**
     * The value argument is not used.
     */
    @Override
    protected CallbackPresenter<LiveChatSettingsDto, LiveChatSettingsDto> getPresenter(LiveChatSettingsDto value)
    {
        // Returns whatever instance the provider supplies, regardless of the value passed in.
        return editCommonChatSettingsFormPresenterProvider.get();
    }
}
