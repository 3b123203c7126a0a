package ru.weldalix.livechat.core.server.settings;

import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Reads and writes the one live chat settings record. The delete listeners use it to check
 * security groups and support teams.
 */
public interface LiveChatSettingsService
{
    /**
     * Возвращает настройки для кастомного чата.
     * Если настройки не сохранены, то вернет настройки по умолчанию {@link LiveChatSettings}
     *
     * @return настройки для кастомного чата
     */
    LiveChatSettings getSettings();

    /**
     * Обновляет настройки для кастомного чата
     *
     * @param settings
     *  настройки для кастомного чата
     */
    void saveSettings(LiveChatSettings settings);
}
