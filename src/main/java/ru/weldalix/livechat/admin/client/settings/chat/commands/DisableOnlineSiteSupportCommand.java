/*
 * Command that switches site support off; it reports itself possible only while site support is
 * enabled.
 */
package ru.weldalix.livechat.admin.client.settings.chat.commands;

import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 * Отключает онлайн-поддержку. Доступна только для администраторов.
 */
public class DisableOnlineSiteSupportCommand extends SwitchOnlineSiteSupportCommand
{
    /** Конструктор. */
    @Inject
    public DisableOnlineSiteSupportCommand(@Assisted CommandParam<LiveChatSettingsDto, LiveChatSettingsDto> param)
    {
        // Passes the assisted command parameter unchanged to the superclass.
        super(param);
    }

    @Override
    public boolean isPossible(Object input)
    {
        // False for null or for any other type, because instanceof fails on them.
        return input instanceof LiveChatSettingsDto && ((LiveChatSettingsDto)input).isSiteSupportEnabled();
    }
    
    @Override
    protected String getMultiImageCode()
    {
        // Image code selecting the off state of the switch image.
        return "off";
    }
}
