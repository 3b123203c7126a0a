/*
 * Before a security group is deleted, removes its code from the online initiator groups in the
 * live chat settings. The stored settings are checked first. Only on a match does it load the
 * settings DTO through the dispatch bean, drop the code and save the DTO through the same
 * dispatch.
 */
package ru.weldalix.livechat.core.server.settings.listeners;

import javax.inject.Inject;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.dispatch.SaveLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfo.server.BeforeDelSecurityGroupEvent;
import ru.weldalix.metainfo.shared.elements.sec.Group;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Обработчик события удаления группы безопасности
 */
@Component
public class DeleteOnlineInitiatorSecurityGroupListener implements ApplicationListener<BeforeDelSecurityGroupEvent>
{
    @Inject
    private SpringContext context;
    @Inject
    private LiveChatSettingsService settingsService;

    @Override
    public void onApplicationEvent(BeforeDelSecurityGroupEvent event)
    {
        // The event source is cast to Group, and its code is what the settings list holds.
        String groupCode = ((Group) event.getSource()).getCode();

        LiveChatSettings settings = settingsService.getSettings();
        // Groups that the settings do not reference cost only this single settings read.
        if(settings.getOnlineInitiatorGroups().contains(groupCode))
        {
            Dispatch dispatch = context.getBean("dispatch", Dispatch.class);
            LiveChatSettingsDto dto = dispatch
                    .executeExceptionSafe(new GetLiveChatSettingsAction()).get();
            // The code is removed from the DTO's list, so the change reaches storage only through
            // the save action that follows.
            dto.getOnlineInitiatorGroups().remove(groupCode); 
            dispatch.executeExceptionSafe(new SaveLiveChatSettingsAction(dto));
        }
    }
}
