/*
 * Tests for reading and saving the livechat settings through dispatch. For reads, teams and groups
 * are checked to come back as titled objects and the logo as a file. For saves, unknown teams are
 * refused while stored settings stay unchanged, unknown groups are dropped, an upload id is turned
 * into a stored file, and the answer holds what was stored. Settings are set up through the
 * support's saveSettings and settingsService, which bypass the save handler. The assertions then
 * run through the handler via the dispatch bean.
 */
package ru.weldalix.livechat.core.server.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.junit.Test;
import org.springframework.transaction.support.TransactionTemplate;

import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.upload.UploadService;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.LiveChatTestSupport;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.dispatch.SaveLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Чтение сохраненных настроек; сохранение: проверка команд и групп, логотип из загруженного файла,
 * ответ - сохраненное
 */
public class SaveLiveChatSettingsActionHandlerTest extends LiveChatTestSupport
{
    @Inject
    private UploadService uploadService;
    @Inject
    private CommonUtils commonUtils;
    @Inject
    private MessageFacade messages;
    @Inject
    private TransactionTemplate transaction;

    /**
     * The teams and groups are stored in an unsorted order. The DTO must list teams by title, so
     * "Вторая..." comes before "Первая...", and must return the groups as admins then initiators.
     */
    @Test
    public void getAnswersTeamsOrderedByTitleGroupsAndLogoFile() throws Exception
    {
        MapProperties properties = new MapProperties();
        properties.setProperty("title", "chatLogotype");
        // The file object is created in a transaction and has only a title. Its UUID is then set
        // as the logotype UUID, without any upload.
        File logo = transaction.execute(status -> commonUtils.create(Constants.File.FQN, properties));
        LiveChatSettings settings = saveSettings(true, true, "team$900023", SUPPORT_TEAM, "team$900022");
        settings.setOnlineInitiatorGroups(Arrays.asList("initiators", "admins"));
        settings.setLogotypeFileUuid(logo.getUUID());
        // This second save goes straight to the settings service, so the extra groups and the logo
        // are stored without the handler's checks.
        settingsService.saveSettings(settings);

        LiveChatSettingsDto dto = dispatch.execute(new GetLiveChatSettingsAction()).get();

        List<DtObject> teams = dto.getOnlineSupportDtoTeams();
        assertEquals(Arrays.asList("team$900022", "team$900023", SUPPORT_TEAM), uuids(teams));
        assertEquals("Вторая линия поддержки", teams.get(0).getTitle());
        assertEquals("Первая линия поддержки", teams.get(2).getTitle());
        assertEquals(Arrays.asList("admins", "initiators"), uuids(dto.getOnlineInitiatorDtoGroups()));
        assertEquals("Инициаторы консультаций", dto.getOnlineInitiatorDtoGroups().get(1).getTitle());
        assertEquals(logo.getUUID(), dto.getLogotypeFile().getUUID());
        assertEquals("chatLogotype", dto.getLogotypeFile().getTitle());
    }

    @Test
    public void refusesUnknownTeamsAndKeepsStoredSettings() throws Exception
    {
        saveSettings(false, false, SUPPORT_TEAM);
        LiveChatSettings settings = settingsService.getSettings();
        // One known team and one unknown team are submitted. The whole save must fail, and the
        // message must name the unknown UUID.
        settings.setOnlineSupportTeams(Arrays.asList(SUPPORT_TEAM, "team$999999"));
        try
        {
            dispatch.execute(new SaveLiveChatSettingsAction(settings));
            fail();
        }
        catch (FxException e)
        {
            assertEquals(messages.getMessage("cannotSaveOnlineSupportTeams", "team$999999"), e.getMessage());
        }
        // A refused save must leave the earlier stored team list untouched.
        assertEquals(Arrays.asList(SUPPORT_TEAM), settingsService.getSettings().getOnlineSupportTeams());
    }

    @Test
    public void dropsUnknownGroupsTurnsUploadIntoFileAndAnswersStoredSettings() throws Exception
    {
        // A short byte array is written into the upload item. The stored file's content is later
        // compared with it byte for byte.
        byte[] png = { (byte)0x89, 'P', 'N', 'G', 1, 2, 3 };
        // The item is a file field, not a form field, named logo.png with an image/png type.
        FileItem item = new DiskFileItemFactory().createItem("file", "image/png", false, "logo.png");
        try (OutputStream out = item.getOutputStream())
        {
            out.write(png);
        }
        LiveChatSettings settings = saveSettings(true, false, SUPPORT_TEAM);
        settings.setOnlineInitiatorGroups(Arrays.asList("initiators", "noSuchGroup"));
        // The id that the upload service returns is put where a file UUID is expected. The save
        // must replace it with a real file UUID.
        settings.setLogotypeFileUuid(uploadService.add(item));
        settings.setOnlineWelcome("Добрый день");

        LiveChatSettingsDto answer = save(settings);

        // The unknown group is dropped without an error, unlike an unknown team, both in the
        // answer and in the stored settings.
        assertEquals(Arrays.asList("initiators"), answer.getOnlineInitiatorGroups());
        assertEquals(Arrays.asList("initiators"), settingsService.getSettings().getOnlineInitiatorGroups());
        assertEquals("Добрый день", answer.getOnlineWelcome());
        String fileUuid = answer.getLogotypeFileUuid();
        assertTrue(fileUuid, fileUuid.startsWith("file$"));
        assertEquals(fileUuid, answer.getLogotypeFile().getUUID());
        File file = commonUtils.getByUUID(fileUuid);
        // The new file must be attached to a fixed source object with the relation and title
        // "chatLogotype".
        assertEquals("root$900001", file.getSource());
        assertEquals("chatLogotype", file.getRelation());
        assertEquals("chatLogotype", file.getTitle());
        assertArrayEquals(png, file.getContent());

        // Saving the answer again with a UUID that is already a file keeps that UUID, so no second
        // file is created.
        assertEquals(fileUuid, save(answer).getLogotypeFileUuid());
        answer.setLogotypeFileUuid(null);
        // A null logotype UUID is stored and answered as an empty string, not as null.
        assertEquals("", save(answer).getLogotypeFileUuid());
        assertEquals("", settingsService.getSettings().getLogotypeFileUuid());
    }

    private LiveChatSettingsDto save(LiveChatSettings settings) throws Exception
    {
        return dispatch.execute(new SaveLiveChatSettingsAction(settings)).get();
    }

    /**
     * Collects the UUIDs in list order, so the callers' assertEquals also checks the order.
     */
    private static List<String> uuids(List<DtObject> objects)
    {
        List<String> result = new ArrayList<>();
        objects.forEach(o -> result.add(o.getUUID()));
        return result;
    }
}
