/*
 * Saves live chat settings submitted from the client inside a transaction, then returns the
 * settings as read back through the dispatcher. Before saving, the team and group lists are
 * validated and the logotype reference is turned into the UUID of a persisted File object. Unknown
 * support teams abort the save with a localized error. Unknown initiator groups are quietly
 * dropped. An upload ID is turned into a new File object whose source is the core root object.
 */
package ru.weldalix.livechat.core.server.dispatch;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.apache.commons.fileupload.FileItem;
import org.springframework.stereotype.Component;

import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.bo.DaoFactory;
import ru.weldalix.core.server.bo.IDao;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.upload.UploadService;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.HasCode;
import ru.weldalix.core.shared.dispatch.GetCoreRootAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.filters.Filters;
import ru.weldalix.core.shared.filters.IObjectFilter;
import ru.weldalix.core.shared.utils.UuidHelper;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.dispatch.SaveLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfo.server.SecurityService;
import ru.weldalix.metainfo.shared.elements.sec.Group;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

@Component
public class SaveLiveChatSettingsActionHandler
        extends TransactionalActionHandler<SaveLiveChatSettingsAction, SimpleResult<LiveChatSettingsDto>>
{
    @Inject
    private LiveChatSettingsService service;
    @Inject
    private MessageFacade messages;
    @Inject
    private Dispatch dispatch;
    @Inject
    private DaoFactory daoFactory;
    @Inject
    private UploadService uploadService;
    @Inject
    private SecurityService securityService;
    @Inject
    private CommonUtils commonUtils;

    /**
     * @see net.customware.gwt.dispatch.server.TransactionalActionHandler#executeInTransaction(net.customware.gwt.dispatch.shared.Action,
     *      net.customware.gwt.dispatch.server.ExecutionContext)
     */
    @Override
    public SimpleResult<LiveChatSettingsDto> executeInTransaction(SaveLiveChatSettingsAction action,
            ExecutionContext context) throws DispatchException
    {
        LiveChatSettings settings = action.getSettings();
        // Validation runs first so that an unknown team throws before any logotype file is created
        // or any setting is stored. It may also shrink the initiator group list inside these
        // settings.
        validateSettings(settings);
        String fileUuid = saveLogotypeFile(settings.getLogotypeFileUuid());
        // The resolved value replaces the incoming reference, so the stored settings hold either
        // an empty string or a File object UUID, never an upload ID.
        action.getSettings().setLogotypeFileUuid(fileUuid);
        service.saveSettings(action.getSettings());
        // The response is read fresh through GetLiveChatSettingsAction, so the client sees the
        // stored state rather than echoing back what it sent.
        return new SimpleResult<LiveChatSettingsDto>(
                dispatch.executeExceptionSafe(new GetLiveChatSettingsAction()).get());
    }

    /**
     * Resolves a logotype reference in one of three ways: empty input clears the logo, a File UUID
     * is kept, and anything else is treated as an upload ID and turned into a new File.
     */
    private String saveLogotypeFile(String logotypeFileUuid)
    {
        if (Strings.isNullOrEmpty(logotypeFileUuid))
        {
            // An empty string rather than null is stored when the logo is removed or was never
            // set.
            return "";
        }
        if(UuidHelper.toPrefix(logotypeFileUuid).equals(Constants.File.FQN.toString()))
        {
            // Keeping the existing UUID means re-saving unchanged settings does not create a
            // second copy of the file.
            return logotypeFileUuid; // значит файл уже загружен, после загрузки подставляется его uuid
        }

        // Here the value is an upload service ID, and the uploaded item becomes the content of the
        // new File object.
        FileItem fileItem = uploadService.get(logotypeFileUuid);

        MapProperties properties = new MapProperties();
        properties.setProperty("creationDate", new Date());
        // The file is attached to the core root object, since the settings are not a business
        // object it could belong to.
        properties.setProperty("source",
                dispatch.executeExceptionSafe(new GetCoreRootAction()).getObj().getUUID());
        properties.setProperty("content", fileItem);
        properties.setProperty("relation", "chatLogotype");
        properties.setProperty("title", "chatLogotype");
        return commonUtils.create(Constants.File.FQN, properties).getUUID();
    }

    /**
     * Проверяет все настройки для onlineInitiatorGroups, onlineSupportTeam
     */
    @SuppressWarnings("unchecked")
    private void validateSettings(LiveChatSettings settings) {
        //проверим существование команд указанных для операторов
        Set<String> teamsUUIDs = Sets.newHashSet(settings.getOnlineSupportTeams());
        // The team DAO only returns UUIDs that match the filter "UUID in submitted teams", so the
        // result is the subset of submitted teams that exist.
        IDao<?> dao = this.daoFactory.get(Constants.Team.FQN);
        Set<String> existedTeams = Sets.newHashSet(dao.listUuids(Lists.<IObjectFilter> newArrayList(
                /* фильтруем список команд как: команда.UUID в "проверяемые настройки" */
                Filters.in("UUID", settings.getOnlineSupportTeams())),
                Collections.EMPTY_LIST /* список сортировки пустй */,
                -1, -1));
        // Example: submitted {A, B, C} and existing {A, C} give {B}, and the error then reads with
        // "B" as its argument.
        Set<String> notExistedTeams = Sets.difference(teamsUUIDs, existedTeams);
        if (!notExistedTeams.isEmpty()) {
            /* Если в notExistedTeams нет элементов, то все введенные teams существуют,
             в обратном случае формирует ошибку: notExistedTeams - команды, которые не существуют */
            throw new FxException(messages.getMessage("cannotSaveOnlineSupportTeams", Joiner.on(", ").join(notExistedTeams)), true);
        }

        //проверим существования групп переданных для инициаторов
        Collection<? extends Group> groups = Lists.newArrayList(this.securityService.getGroups());
        // Existing groups are compared by code, because the initiator list holds group codes, not
        // UUIDs.
        Set<String> existedGroups = Sets.newHashSet(Collections2.transform(groups, HasCode.CODE_EXTRACTOR));
        Set<String> groupsCodes = Sets.newHashSet(settings.getOnlineInitiatorGroups());
        Set<String> notExistedGroups = Sets.difference(groupsCodes, existedGroups);
        /* Если в notExistedGroups нет элементов, то все введенные группы существуют,
         в обратном случае удаляем not existed groups из initiatorGroups */
        if (!notExistedGroups.isEmpty()) {
            // Unlike teams, unknown groups do not fail the save. For example, {admins, ghost} with
            // only admins defined is saved as just admins.
            settings.getOnlineInitiatorGroups().removeAll(notExistedGroups);
        }
    }
}
