/*
 * Command that switches customer support off; it reports itself possible only while customer
 * support is enabled.
 */
package ru.weldalix.livechat.admin.client.settings.chat.commands;

import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 * Отключает онлайн-поддержку. Доступна только для администраторов.
 */
public class DisableOnlineUserSupportCommand extends SwitchOnlineUserSupportCommand
{
    /** Конструктор. */
    @Inject
    public DisableOnlineUserSupportCommand(@Assisted CommandParam<LiveChatSettingsDto, LiveChatSettingsDto> param)
    {
        // Passes the assisted parameter to the superclass unchanged.
        super(param);
    }

    @Override
    public boolean isPossible(Object input)
    {
        // False for null or non-settings input, because instanceof fails on them.
        return input instanceof LiveChatSettingsDto && ((LiveChatSettingsDto)input).isUserSupportEnabled();
    }

    @Override
    protected String getMultiImageCode()
    {
        // Image code selecting the off state of the switch image.
        return "off";
    }
}
