/*
 * Localized strings for the live chat administration screens, with Russian as the default locale;
 * GWT generates the implementation, which LiveChatAdminGinModule binds as a singleton.
 */
package ru.weldalix.livechat.admin.client;

import com.google.gwt.i18n.client.LocalizableResource;
import com.google.gwt.i18n.client.Messages;

@LocalizableResource.DefaultLocale("ru")
public interface LiveChatAdminMessages extends Messages
{
    String editChatSettingsFormCaption();

    String editSiteChatSettingsFormCaption();

    String editUserChatSettingsFormCaption();

    String logotype();

    String offlineClosingSpeech();

    String offlineWelcome();

    String onlineClosingSpeech();

    String onlineInitiatorGroups();

    @LocalizableResource.Description("Название вкладки 'Онлайн поддержка'")
    String onlineSupport();

    /**
     * Paired with onlineSupport as the title and description of the system settings entry.
     */
    String onlineSupportDescription();

    String onlineSupportTeams();

    String onlineWelcome();

    String siteChatSettings();

    String userChatSettings();
}
