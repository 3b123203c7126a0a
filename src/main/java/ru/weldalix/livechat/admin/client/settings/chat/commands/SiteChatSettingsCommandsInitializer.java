/*
 * Registers the seven chat settings commands with the shared CommandFactory under string codes.
 * The two settings presenters pass the same codes to their toolbar buttons. Registration happens
 * entirely in the constructor, so the codes are registered only once an instance has been
 * injected. Each code is paired with the provider that creates the matching command from a
 * CommandParam.
 */
package ru.weldalix.livechat.admin.client.settings.chat.commands;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 * Функциональность управления настройками онлайн-поддержки
 */
public class SiteChatSettingsCommandsInitializer
{
    /** Редактирование общих настроек */
    public static final String EDIT_COMMON_CHAT_SETTINGS = "EditCommonChatSettings";
    /** Редактирование настроек онлайн - поддержки на сайте */
    public static final String EDIT_SITE_CHAT_SETTINGS = "EditSiteChatSettings";
    /** Редактирование настроек онлайн - поддержки клиентов */
    public static final String EDIT_USER_CHAT_SETTINGS = "EditUserChatSettings";
    /** Включение онлайн-поддержки на сайте */
    public static final String ENABLE_ONLINE_SITE_SUPPORT = "EnableOnlineSiteSupport";
    /** Отключение онлайн-поддержки на сайте */
    public static final String DISABLE_ONLINE_SITE_SUPPORT = "DisableOnlineSiteSupport";
    /** Включение онлайн-поддержки клиентов */
    public static final String ENABLE_ONLINE_USER_SUPPORT = "EnableOnlineUserSupport";
    /** Отключение онлайн-поддержки клиентов */
    public static final String DISABLE_ONLINE_USER_SUPPORT = "DisableOnlineUserSupport";

    /**
     * Each provider builds its command from the assisted CommandParam of settings type, which is
     * the parameter the presenters hand to their buttons.
     */
    @Inject
    public SiteChatSettingsCommandsInitializer(CommandFactory factory,
            CommandFactory.CommandProvider<EditCommonChatSettingsCommand, CommandParam<LiveChatSettingsDto, LiveChatSettingsDto>> editCommonChatSettingsProvider,
            CommandFactory.CommandProvider<EditSiteChatSettingsCommand, CommandParam<LiveChatSettingsDto, LiveChatSettingsDto>> editSiteChatSettingsProvider,
            CommandFactory.CommandProvider<EditUserChatSettingsCommand, CommandParam<LiveChatSettingsDto, LiveChatSettingsDto>> editUserChatSettingsProvider,
            CommandFactory.CommandProvider<EnableOnlineSiteSupportCommand, CommandParam<LiveChatSettingsDto, LiveChatSettingsDto>> enableOnlineSiteSupportProvider,
            CommandFactory.CommandProvider<DisableOnlineSiteSupportCommand, CommandParam<LiveChatSettingsDto, LiveChatSettingsDto>> disableOnlineSiteSupportProvider,
            CommandFactory.CommandProvider<EnableOnlineUserSupportCommand, CommandParam<LiveChatSettingsDto, LiveChatSettingsDto>> enableOnlineUserSupportProvider,
            CommandFactory.CommandProvider<DisableOnlineUserSupportCommand, CommandParam<LiveChatSettingsDto, LiveChatSettingsDto>> disableOnlineUserSupportProvider)
    {
        // Each code is registered once, and every code in this class is distinct.
        factory.register(EDIT_COMMON_CHAT_SETTINGS, editCommonChatSettingsProvider);
        factory.register(EDIT_SITE_CHAT_SETTINGS, editSiteChatSettingsProvider);
        factory.register(EDIT_USER_CHAT_SETTINGS, editUserChatSettingsProvider);
        factory.register(ENABLE_ONLINE_SITE_SUPPORT, enableOnlineSiteSupportProvider);
        factory.register(DISABLE_ONLINE_SITE_SUPPORT,  disableOnlineSiteSupportProvider);
        factory.register(ENABLE_ONLINE_USER_SUPPORT, enableOnlineUserSupportProvider);
        factory.register(DISABLE_ONLINE_USER_SUPPORT, disableOnlineUserSupportProvider);
        
    }
}
