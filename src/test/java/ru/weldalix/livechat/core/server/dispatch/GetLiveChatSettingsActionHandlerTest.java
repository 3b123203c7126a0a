/*
 * Checks the settings that GetLiveChatSettingsAction returns when nothing has been saved yet. Both
 * support switches must be off, the team and group lists empty, and the four texts equal to the
 * default messages. It starts its own Spring context on a separate in-memory H2 database and does
 * not extend the shared test support, so no settings saved by other tests can be seen here.
 */
package ru.weldalix.livechat.core.server.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.inject.Inject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringRunner;

import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.launcher.HostConfiguration;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 * Настройки по умолчанию, пока ничего не сохранено (своя база)
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = HostConfiguration.class)
@TestPropertySource(properties = "host.db.url=jdbc:h2:mem:defaults;DB_CLOSE_DELAY=-1")
public class GetLiveChatSettingsActionHandlerTest
{
    @Inject
    private Dispatch dispatch;
    @Inject
    private MessageFacade messages;

    @Test
    public void answersDefaultSettingsWhenNoneAreStored() throws Exception
    {
        LiveChatSettingsDto settings = dispatch.execute(new GetLiveChatSettingsAction()).get();

        assertFalse(settings.isSiteSupportEnabled());
        assertFalse(settings.isUserSupportEnabled());
        assertTrue(settings.getOnlineSupportTeams().isEmpty());
        assertTrue(settings.getOnlineInitiatorGroups().isEmpty());
        assertEquals(messages.getMessage("defaultOnlineWelcome"), settings.getOnlineWelcome());
        assertEquals(messages.getMessage("defaultOfflineWelcome"), settings.getOfflineWelcome());
        assertEquals(messages.getMessage("defaultOnlineClosingSpeech"), settings.getOnlineClosingSpeech());
        assertEquals(messages.getMessage("defaultOfflineClosingSpeech"), settings.getOfflineClosingSpeech());
        // The assertEquals lines above would also pass if both sides gave back the bare message
        // key. This line rules that out for the welcome text.
        assertFalse(settings.getOnlineWelcome().startsWith("defaultOnlineWelcome"));
    }
}
