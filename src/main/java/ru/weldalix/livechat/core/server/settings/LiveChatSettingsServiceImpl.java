/*
 * Reads and saves the one live chat settings record in the meta storage, under type
 * "LiveChatSettings" and key "single". When nothing is stored, reads fall back to a defaults
 * object that the constructor fills from localized messages. An injected setter marks that storage
 * type as cacheable in the value DAO.
 */
package ru.weldalix.livechat.core.server.settings;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.metastorage.impl.metainfo.MetaStorageService;
import ru.weldalix.core.server.metastorage.impl.metainfo.MetaStorageValueDao;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

@Component
public class LiveChatSettingsServiceImpl implements LiveChatSettingsService
{
    /**
     * There is one shared defaults instance per service. getEmptySettings returns this same
     * object, so changing its result changes the defaults.
     */
    private LiveChatSettings EMPTY_SETTINGS = new LiveChatSettings();
    @Inject
    private MetaStorageService metaStorage;

    @Inject
    public LiveChatSettingsServiceImpl(MessageFacade messages)
    {
        EMPTY_SETTINGS.setLogotypeFileUuid(null);
        EMPTY_SETTINGS.setOnlineWelcome(messages.getMessage("defaultOnlineWelcome"));
        EMPTY_SETTINGS.setOfflineWelcome(messages.getMessage("defaultOfflineWelcome"));
        EMPTY_SETTINGS.setOnlineClosingSpeech(messages.getMessage("defaultOnlineClosingSpeech"));
        EMPTY_SETTINGS.setOfflineClosingSpeech(messages.getMessage("defaultOfflineClosingSpeech"));
    }

    public LiveChatSettings getEmptySettings()
    {
        return EMPTY_SETTINGS;
    }

    @Override
    public LiveChatSettings getSettings()
    {
        // The third argument is what the interface documents as the result when no settings are
        // saved.
        return metaStorage.get("LiveChatSettings", "single", EMPTY_SETTINGS);
    }

    @Override
    public void saveSettings(LiveChatSettings settings)
    {
        metaStorage.save(settings, "LiveChatSettings", "single");
    }

    @Inject
    protected void initMetaStorageValueDao(MetaStorageValueDao dao)
    {
        dao.setCacheable("LiveChatSettings");
    }
}
