/*
 * Turns the stored live chat settings into a LiveChatSettingsDto for the client. Plain values are
 * copied as they are, and three of them are also resolved into DTOs: the logotype file through the
 * object loader and mapping service, the support team UUIDs through a dispatched list query, and
 * the initiator group codes through a dispatched group action. It extends AbstractActionHandler
 * rather than one of the transactional bases the other handlers use.
 */
package ru.weldalix.livechat.core.server.dispatch;

import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.util.List;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.AbstractActionHandler;
import net.customware.gwt.dispatch.server.ExecutionContext;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.mapper.MappingService;
import ru.weldalix.core.server.objectloader.IPrefixObjectLoaderService;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.dto.SimpleDtObject;
import ru.weldalix.core.shared.filters.Filters;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfo.shared.dispatch2.GetSecurityGroupsCodesDtoListAction;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

@Component
public class GetLiveChatSettingsActionHandler extends
        AbstractActionHandler<GetLiveChatSettingsAction, SimpleResult<LiveChatSettingsDto>>
{
    @Inject
    private LiveChatSettingsService service;
    @Inject
    private Dispatch dispatch;
    @Inject
    private MappingService mappingService;
    @Inject
    private IPrefixObjectLoaderService loaderService;

    @Override
    public SimpleResult<LiveChatSettingsDto> execute(GetLiveChatSettingsAction action, ExecutionContext context)
    {
        return new SimpleResult<LiveChatSettingsDto>(toDto(service.getSettings()));
    }

    private LiveChatSettingsDto toDto(LiveChatSettings settings)
    {
        File logotypeFile = null;
        DtObject dtLogotypeFile = null;
        // The logotype is loaded only when a UUID is set. With a null or empty UUID the file DTO
        // stays null, and the raw UUID is still copied as it is.
        if (!Strings.isNullOrEmpty(settings.getLogotypeFileUuid()))
        {
            logotypeFile = loaderService.get(settings.getLogotypeFileUuid());
            dtLogotypeFile = mappingService.transform(logotypeFile, new SimpleDtObject());
        }
        LiveChatSettingsDto dto = new LiveChatSettingsDto();
        dto.setSiteSupportEnabled(settings.isSiteSupportEnabled());
        dto.setUserSupportEnabled(settings.isUserSupportEnabled());
        dto.setOnlineSupportTeams(settings.getOnlineSupportTeams());
        dto.setOnlineInitiatorGroups(settings.getOnlineInitiatorGroups());
        dto.setLogotypeFileUuid(settings.getLogotypeFileUuid());
        dto.setLogotypeFile(dtLogotypeFile);
        dto.setOnlineWelcome(settings.getOnlineWelcome());
        dto.setOfflineWelcome(settings.getOfflineWelcome());
        dto.setOnlineClosingSpeech(settings.getOnlineClosingSpeech());
        dto.setOfflineClosingSpeech(settings.getOfflineClosingSpeech());
        dto.setWasLoaded(settings.isWasLoaded());
        // An empty team list skips the query and leaves the team DTO list unset. Otherwise the
        // teams are looked up by UUID with only the title loaded and sorted by title, so teams
        // titled B and A come back as A then B.
        if (!settings.getOnlineSupportTeams().isEmpty())
        {
            GetDtObjectListAction action =
                new GetDtObjectListAction(new DtoCriteria(Constants.Team.FQN).addFilters(Filters.in("UUID",
                    settings.getOnlineSupportTeams())).setProperties("title")
                    .addOrders(new Order("title")));

            dto.setOnlineSupportDtoTeams(dispatch.executeExceptionSafe(action).getObjects());
        }
        if (!settings.getOnlineInitiatorGroups().isEmpty())
        {
            GetSecurityGroupsCodesDtoListAction getDtoAction =
                new GetSecurityGroupsCodesDtoListAction(Sets.newHashSet(settings.getOnlineInitiatorGroups()));

            dto.setOnlineInitiatorDtoGroups(((SimpleResult<List<DtObject>>)dispatch.executeExceptionSafe(getDtoAction)).get());
        }
        return dto;
    }
}
