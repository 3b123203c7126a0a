/*
 * Toggles the user-support flag of the live chat settings and hands the changed settings, with the
 * caller's callback, to the settings service. The command is drawn with a green circle icon and is
 * left abstract for a subclass to complete.
 */
package ru.weldalix.livechat.admin.client.settings.chat.commands;

import com.google.gwt.resources.client.ImageResource;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.BaseCommandImpl;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.widgets.WidgetResources;
import ru.weldalix.livechat.core.client.settings.LivechatSettingsServiceAsync;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

public abstract class SwitchOnlineUserSupportCommand extends BaseCommandImpl<LiveChatSettingsDto, LiveChatSettingsDto>
{

    @Inject
    private LivechatSettingsServiceAsync settingsService;

    public SwitchOnlineUserSupportCommand(CommandParam<LiveChatSettingsDto, LiveChatSettingsDto> param)
    {
        super(param);
    }

    @Override
    public void execute(CommandParam<LiveChatSettingsDto, LiveChatSettingsDto> commandParam)
    {
        LiveChatSettingsDto settings = commandParam.getValue();
        // The flip happens on the object passed in, so the caller sees the new value as soon as
        // the request goes out, whatever the later outcome.
        settings.setUserSupportEnabled(!settings.isUserSupportEnabled());
        settingsService.saveLiveChatSettings(settings, commandParam.getCallback());
    }

    @Override
    public ImageResource getIcon()
    {
        return WidgetResources.INSTANCE.green_circle();
    }
}
