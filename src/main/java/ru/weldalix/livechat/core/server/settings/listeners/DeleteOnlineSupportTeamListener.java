/*
 * Blocks deletion of a team that the live chat settings list as an online support team. For every
 * object about to be deleted, it checks that the object has a UUID and that its metaclass is the
 * team class. It then looks up that UUID in the stored settings. On a match it throws an
 * FxException whose message names the team.
 */
package ru.weldalix.livechat.core.server.settings.listeners;

import javax.inject.Inject;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.bcp.server.events.BeforeObjectDeletedEvent;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.bo.team.Team;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.IHasMetaInfo;
import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Обработчик события удаления команды поддержки, указанной в настройках онлайн чата
 */
@Component
public class DeleteOnlineSupportTeamListener implements ApplicationListener<BeforeObjectDeletedEvent<IHasMetaInfo>>
{
    @Inject
    private MessageFacade messages;
    @Inject
    private LiveChatSettingsService settingsService;
    @Inject
    private CommonUtils utils;

    @Override
    public void onApplicationEvent(BeforeObjectDeletedEvent<IHasMetaInfo> event)
    {
        IHasMetaInfo obj = event.getSource();
        // Any other deleted object passes through untouched. The instanceof test runs first, so
        // the UUID cast below cannot fail.
        if(obj instanceof IUUIDIdentifiable && Constants.Team.FQN.equals(obj.getMetaClass().fqnOfClass()))
        {
            LiveChatSettings settings = settingsService.getSettings();
            String teamUUID = ((IUUIDIdentifiable) obj).getUUID();
            if(settings.getOnlineSupportTeams().contains(teamUUID))
            {
                // The team is loaded by UUID only to put its title into the error message.
                Team team = utils.getByUUID(teamUUID);
                throw new FxException(messages.getMessage("cannotDeleteOnlineSupportTeam",
                        new Object[] {team.getTitle()}), true);
            }
        }
    }
}
