/*
 * Tests that exporting the livechat settings returns what is stored and that importing goes
 * through the same save rules. An unknown group is dropped, a missing logo becomes an empty
 * string, and an unknown team makes the whole import fail. The import error wraps the save's own
 * message in the importMetainfo.error text, and stored settings stay as they were.
 */
package ru.weldalix.livechat.core.server.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.inject.Inject;

import org.junit.Test;

import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.livechat.LiveChatTestSupport;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Выгрузка и загрузка настроек: загрузка идет через сохранение настроек
 */
public class LiveChatSettingsTransferBeanTest extends LiveChatTestSupport
{
    @Inject
    private LiveChatSettingsTransferBean transfer;
    @Inject
    private MessageFacade messages;

    @Test
    public void exportsStoredSettingsAndImportsThroughTheSave()
    {
        saveSettings(true, false, SUPPORT_TEAM);
        // exportObject is given null, and the test expects the stored settings back.
        LiveChatSettings exported = transfer.exportObject(null);
        assertTrue(exported.isSiteSupportEnabled());
        assertEquals(Arrays.asList(SUPPORT_TEAM), exported.getOnlineSupportTeams());

        LiveChatSettings imported = new LiveChatSettings();
        imported.setOnlineSupportTeams(Arrays.asList("team$900022"));
        // The unknown group is dropped on import just as in a direct save, leaving only admins.
        imported.setOnlineInitiatorGroups(Arrays.asList("admins", "noSuchGroup"));
        imported.setOnlineWelcome("Загружено");
        transfer.importObject(imported);

        LiveChatSettings stored = settingsService.getSettings();
        assertEquals(Arrays.asList("team$900022"), stored.getOnlineSupportTeams());
        assertEquals(Arrays.asList("admins"), stored.getOnlineInitiatorGroups());
        assertEquals("Загружено", stored.getOnlineWelcome());
        // No logotype was set on the imported object, so the stored UUID is the empty string.
        assertEquals("", stored.getLogotypeFileUuid());
    }

    @Test
    public void importFailureIsWrappedInTheImportError()
    {
        saveSettings(false, false, SUPPORT_TEAM);
        LiveChatSettings imported = new LiveChatSettings();
        imported.setOnlineSupportTeams(Arrays.asList("team$999999"));
        try
        {
            transfer.importObject(imported);
            fail();
        }
        catch (FxException e)
        {
            // The expected text nests the save's refusal message, naming the unknown team, inside
            // the import error message.
            assertEquals(messages.getMessage("importMetainfo.error",
                    messages.getMessage("cannotSaveOnlineSupportTeams", "team$999999")), e.getMessage());
        }
        assertEquals(Arrays.asList(SUPPORT_TEAM), settingsService.getSettings().getOnlineSupportTeams());
    }
}
