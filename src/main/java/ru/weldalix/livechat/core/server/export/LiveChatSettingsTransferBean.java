/*
 * Plugs live chat settings into metainfo export and import. Export returns the current settings
 * from the settings service. Import replays them through the same save action used by the client,
 * and wraps any failure in a localized import error.
 */
package ru.weldalix.livechat.core.server.export;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.export.MetainfoTransfer;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;
import ru.weldalix.livechat.core.shared.dispatch.SaveLiveChatSettingsAction;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

@Component
public class LiveChatSettingsTransferBean implements MetainfoTransfer<LiveChatSettings>
{
    @Inject
    private LiveChatSettingsService service;
    @Inject
    private Dispatch dispatch;
    @Inject
    private MessageFacade messages;

    /**
     * @see MetainfoTransfer#exportObject(String)
     */
    public LiveChatSettings exportObject(String options)
    {
        return this.service.getSettings();
    }

    /**
     * @see MetainfoTransfer#getValueClass()
     */
    public Class<LiveChatSettings> getValueClass()
    {
        return LiveChatSettings.class;
    }

    /**
     * @see MetainfoTransfer#hasExportObject()
     */
    public boolean hasExportObject()
    {
        // Always true, so live chat settings are included in every metainfo export.
        return true;
    }

    /**
     * @see MetainfoTransfer#importObject(java.lang.Object)
     */
    public void importObject(LiveChatSettings object)
    {
        try
        {
            // Going through the save action applies the same validation and logotype handling as a
            // manual save, so an unknown team in imported data fails the import.
            this.dispatch.executeExceptionSafe(new SaveLiveChatSettingsAction(object));
        }
        catch (Throwable e)
        {
            // Any throwable, checked or not, is reported as an FxException built from the
            // "importMetainfo.error" message with the cause kept.
            throw new FxException(messages.getMessage("importMetainfo.error", e.getMessage()), e);
        }
    }
}
