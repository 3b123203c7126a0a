/*
 * Command that edits the site chat settings. getPresenter supplies the site edit form from an
 * injected provider. onExecute saves the form's result through the settings service. The decorated
 * callback receives the asynchronous reply.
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
import ru.weldalix.livechat.admin.client.settings.chat.form.EditSiteChatSettingsPresenter;
import ru.weldalix.livechat.core.client.settings.LivechatSettingsServiceAsync;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 * Команда редактирования настроек онлайн-поддержки на сайте, доступна только для админов.
 */
public class EditSiteChatSettingsCommand
        extends PresenterCommandImpl<LiveChatSettingsDto, LiveChatSettingsDto, LiveChatSettingsDto>
{

    /**
     * Provider of the site edit form; it is asked again each time getPresenter runs.
     */
    private Provider<EditSiteChatSettingsPresenter> editSiteChatSettingsFormPresenterProvider;
    /**
     * Field-injected after construction, so it is not available inside the constructor.
     */
    @Inject
    private LivechatSettingsServiceAsync settingsService;

    @Inject
    public EditSiteChatSettingsCommand(@Assisted CommandParam<LiveChatSettingsDto, LiveChatSettingsDto> param,Provider<EditSiteChatSettingsPresenter> formProvider)
    {
        super(param);
        this.editSiteChatSettingsFormPresenterProvider = formProvider;
    }

    /**
     * Returns no ImageResource; the button image comes from getMultiImageCode.
     */
    @Override
    public ImageResource getIcon()
    {
        return null;
    }

    /**
     * Saves the edited settings through the asynchronous service and passes the callback on, so
     * completion is reported through the callback.
     */
    @Override
    public void onExecute(LiveChatSettingsDto result, CallbackDecorator<LiveChatSettingsDto, LiveChatSettingsDto> callback)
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
        // Returns the provider's instance, whatever value is passed in.
        return editSiteChatSettingsFormPresenterProvider.get();
    }
}
