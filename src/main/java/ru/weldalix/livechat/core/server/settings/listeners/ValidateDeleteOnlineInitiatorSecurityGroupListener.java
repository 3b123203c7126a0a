/*
 * During validation of a security group deletion, adds a message naming the group's title when its
 * code is among the online initiator groups. It only adds to the event's messages and leaves the
 * settings unchanged.
 */
package ru.weldalix.livechat.core.server.settings.listeners;

import javax.inject.Inject;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;
import ru.weldalix.metainfo.server.ValidateDeleteSecurityGroupEvent;
import ru.weldalix.metainfo.shared.elements.sec.Group;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Обработчик события при удалении группы безопасности
 */
@Component
public class ValidateDeleteOnlineInitiatorSecurityGroupListener
        implements ApplicationListener<ValidateDeleteSecurityGroupEvent>
{
    @Inject
    private LiveChatSettingsService settingsService;
    @Inject
    private MessageFacade messages;

    @Override
    public void onApplicationEvent(ValidateDeleteSecurityGroupEvent event)
    {
        Group group = (Group) event.getSource();
        LiveChatSettings settings = settingsService.getSettings();
        if(settings.getOnlineInitiatorGroups().contains(group.getCode()))
        {
        	// The message key is resolved with the group title as its single argument.
        	event.addMessage(messages.getMessage("validateDeleteOnlineInitiatorSecurityGroupEvent.message", 
    				new Object[] { group.getTitle()}));
        }
    }
}
