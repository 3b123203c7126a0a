/*
 * Publishes, through Spring's event publisher, the deletion events the host raises, and checks how
 * the live chat listeners react to them. Deleting the support team named in the settings throws an
 * FxException with a localized message, while another team is deleted silently. Validating the
 * deletion of an initiator group adds a warning, and the before-delete event removes that group
 * from the saved initiator groups. Settings are saved before each event because the listeners read
 * them from the settings service.
 */
package ru.weldalix.livechat.core.server.settings.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.inject.Inject;

import org.junit.Test;
import org.springframework.context.ApplicationEventPublisher;

import ru.weldalix.bcp.server.events.BeforeObjectDeletedEvent;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.bo.team.Team;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.livechat.LiveChatTestSupport;
import ru.weldalix.metainfo.server.BeforeDelSecurityGroupEvent;
import ru.weldalix.metainfo.server.ValidateDeleteSecurityGroupEvent;
import ru.weldalix.metainfo.shared.elements.sec.Group;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * События удаления, которые публикует хост: команда поддержки и группа инициаторов из настроек
 */
public class SettingsDeletionListenersTest extends LiveChatTestSupport
{
    /**
     * The same code is saved among the initiator groups, and its title is the argument of the
     * expected warning.
     */
    private static final Group INITIATORS = new Group("initiators", "Инициаторы консультаций");

    @Inject
    private ApplicationEventPublisher publisher;
    @Inject
    private CommonUtils commonUtils;
    @Inject
    private MessageFacade messages;

    @Test
    public void deletingASupportTeamOfTheSettingsIsRefused()
    {
        saveSettings(false, false, SUPPORT_TEAM);
        // A team that is not in the settings passes without an exception; only the settings'
        // support team is refused.
        publisher.publishEvent(new BeforeObjectDeletedEvent<Team>(commonUtils.getByUUID("team$900023")));
        try
        {
            publisher.publishEvent(new BeforeObjectDeletedEvent<Team>(commonUtils.getByUUID(SUPPORT_TEAM)));
            // Reached only if the listener let the deletion of the support team through.
            fail();
        }
        catch (FxException e)
        {
            // The expected text is built from the same message key with the team's title, so the
            // check does not depend on the wording of the message bundle.
            assertEquals(messages.getMessage("cannotDeleteOnlineSupportTeam", "Первая линия поддержки"),
                    e.getMessage());
        }
    }

    @Test
    public void validatingTheDeletionOfAnInitiatorGroupWarns()
    {
        saveGroups("initiators");
        ValidateDeleteSecurityGroupEvent event = new ValidateDeleteSecurityGroupEvent(INITIATORS);
        publisher.publishEvent(event);
        assertEquals(Arrays.asList(messages.getMessage("validateDeleteOnlineInitiatorSecurityGroupEvent.message",
                INITIATORS.getTitle())), event.getMessages());

        // A group code not among the initiator groups must get no message at all.
        ValidateDeleteSecurityGroupEvent other = new ValidateDeleteSecurityGroupEvent(new Group("admins", "A"));
        publisher.publishEvent(other);
        assertTrue(other.getMessages().isEmpty());
    }

    @Test
    public void deletingAnInitiatorGroupDropsItFromTheSettings()
    {
        saveGroups("initiators", "admins");
        publisher.publishEvent(new BeforeDelSecurityGroupEvent(INITIATORS));
        // Only the deleted group's code is removed; the remaining codes stay in their order.
        assertEquals(Arrays.asList("admins"), settingsService.getSettings().getOnlineInitiatorGroups());
    }

    private void saveGroups(String... groups)
    {
        // Settings are first saved without a team, then saved again with the given initiator group
        // codes, so the listeners read exactly these codes.
        LiveChatSettings settings = saveSettings(false, false);
        settings.setOnlineInitiatorGroups(Arrays.asList(groups));
        settingsService.saveSettings(settings);
    }
}
