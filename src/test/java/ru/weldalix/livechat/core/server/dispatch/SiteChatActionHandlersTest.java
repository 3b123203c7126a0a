/*
 * Tests for the site visitor's chat, from the context the widget reads through the question, the
 * messages in both directions and the close, down to refused edits and refused posts. Helpers
 * switch the current principal between visitor and employee before each action, because the
 * handlers act as whoever is signed in. take drains the comet events for one recipient under that
 * recipient's identity and then restores the previous principal. Several tests call take early
 * only to empty a queue, so that later counts see only the events caused by the step under test.
 */
package ru.weldalix.livechat.core.server.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.junit.Test;

import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.comet.WaitCometEventsAction;
import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;
import ru.weldalix.core.shared.dispatch.EditObjectAction;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.LiveChatTestSupport;
import ru.weldalix.livechat.chat.shared.dispatch.GetSiteChatSessionAction;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.dispatch.CloseChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetListMessagesAction;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatContextAction;
import ru.weldalix.livechat.core.shared.dispatch.PostChatMessageAction;
import ru.weldalix.livechat.core.shared.dispatch.SendChatQuestionAction;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

/**
 * The site visitor's chat on the server, as the widget and the operator drive it through the
 * dispatch bean.
 */
public class SiteChatActionHandlersTest extends LiveChatTestSupport
{
    /**
     * The employee UUID used both as the operator's principal and as the chatOperator value when
     * the operator takes a session.
     */
    private static final String IVANOV = "employee$900031";

    @Inject
    private MessageFacade messages;

    /**
     * Three logins are signed in first and the hasOnlineUsers flag must stay false. It turns true
     * only after the fourth login, and false again once settings are saved with the first flag
     * off.
     */
    @Test
    public void contextHasOnlineUsersOnlyForSignedInLicensedMembersOfSupportTeams() throws Exception
    {
        saveSettings(true, false, SUPPORT_TEAM);
        asVisitor("visitor-context");
        signIn("volkov");
        signIn("morozov");
        signIn("smirnov");
        assertEquals(false, context().get("hasOnlineUsers"));
        signIn("ivanov");
        HashMap<Object, Object> context = context();
        assertEquals(true, context.get("hasOnlineUsers"));
        // Besides the flag, the context carries the stored welcome and closing texts, read from
        // the same settings.
        assertEquals(settingsService.getSettings().getOnlineWelcome(), context.get("onlineWelcome"));
        assertEquals(settingsService.getSettings().getOfflineClosingSpeech(), context.get("offlineClosingSpeech"));
        saveSettings(false, false, SUPPORT_TEAM);
        assertEquals(false, context().get("hasOnlineUsers"));
    }

    @Test
    public void onlineQuestionNotifiesOperatorsAndOpensTheSession() throws Exception
    {
        saveSettings(true, false, SUPPORT_TEAM);
        signIn("ivanov");
        // This call only drains the operator's queue, so the count after the question sees just
        // the session-created event.
        take("ivanov");
        DtObject session = ask("visitor-online", true);

        assertEquals("registered", session.getProperty("state"));
        assertEquals("Пётр", session.getProperty("username"));
        assertEquals("visitor-online", session.getProperty("jsessionId"));
        // typeOfSession and fromQuestion are nested DtObjects. They are read by code and by title.
        assertEquals("online", ((DtObject)session.getProperty("typeOfSession")).getProperty("code"));
        assertEquals("Сайт", ((DtObject)session.getProperty("fromQuestion")).getTitle());
        ArrayList<SaveDeliveredCometEvent<?>> events = take("ivanov");
        assertEquals(1, events.size());
        assertTrue(((ChatSessionUpdatedEvent)events.get(0)).isCreated());
        // While the session is open, the visitor's id finds the same session through
        // GetSiteChatSessionAction.
        assertEquals(session.getUUID(),
                dispatch.execute(new GetSiteChatSessionAction("visitor-online")).get().getUUID());
    }

    @Test
    public void questionIsClosedAtOnceOfflineOrWithoutOperators() throws Exception
    {
        saveSettings(true, false, SUPPORT_TEAM);
        // No operator is signed in, so even an online question comes back already closed, typed
        // offline, not replied, and with a closing date.
        DtObject session = ask("visitor-nobody", true);
        assertEquals("closed", session.getProperty("state"));
        assertEquals("offline", ((DtObject)session.getProperty("typeOfSession")).getProperty("code"));
        assertEquals(false, session.getProperty("replied"));
        assertNotNull(session.getProperty("closedDate"));
        // A closed session is no longer answered for the visitor's id.
        assertNull(dispatch.execute(new GetSiteChatSessionAction("visitor-nobody")).get());

        signIn("ivanov");
        // With an operator signed in, a question sent with online set to false is still closed at
        // once.
        assertEquals("closed", ask("visitor-offline", false).getProperty("state"));
    }

    @Test
    public void messagesBothWaysThenCloseSavesTheLogAndNotifies() throws Exception
    {
        saveSettings(true, false, SUPPORT_TEAM);
        signIn("ivanov");
        String uuid = ask("visitor-chat", true).getUUID();
        // The operator takes the session with the system-edit flag, then both queues are drained
        // before the messages start.
        operatorTakes(uuid);
        take("ivanov");
        take("visitor-chat");

        post(uuid, "visitor-chat", "Пётр", "Как оплатить заказ?");
        // Each post runs under its author's identity. The operator's post passes "ignored" as
        // nick, and the list later shows the nick from the server side instead.
        asEmployee(IVANOV);
        long answerId = post(uuid, "ivanov", "ignored", "Картой на сайте.").getId();
        asVisitor("visitor-chat");
        post(uuid, "visitor-chat", "Пётр", "Спасибо!");

        // Given a message id, the list returns only the messages after it. Only the visitor's last
        // message follows the operator's answer, so the size is 1.
        List<ChatMessageDto> after = dispatch.execute(new GetListMessagesAction(uuid, answerId)).get();
        assertEquals(1, after.size());
        assertEquals("Спасибо!", after.get(0).getMessage());
        List<ChatMessageDto> all = dispatch.execute(new GetListMessagesAction(uuid)).get();
        // Three posts give four messages, so one more is counted besides those posted here. Index
        // 2 is the operator's answer.
        assertEquals(4, all.size());
        assertEquals("Иван", all.get(2).getAuthor().getNick());
        assertEquals(2, take("ivanov").size());
        assertTrue(take("visitor-chat").get(0) instanceof ChatSessionUpdatedEvent);

        asEmployee(IVANOV);
        // Closing saves a log that names both sides, holds the answer text and mentions the time
        // zone. The message list is then empty.
        DtObject closed = dispatch.execute(new CloseChatSessionAction(uuid, true)).get();
        assertEquals("closed", closed.getProperty("state"));
        assertNotNull(closed.getProperty("closedDate"));
        String log = closed.getProperty("chatLog");
        assertTrue(log, log.contains("Пётр (") && log.contains("Иван (") && log.contains("Картой на сайте."));
        assertTrue(log, log.contains("Europe/Moscow"));
        assertTrue(dispatch.execute(new GetListMessagesAction(uuid)).get().isEmpty());
        ArrayList<SaveDeliveredCometEvent<?>> events = take("visitor-chat");
        assertEquals(uuid, ((ChatSessionClosedEvent)events.get(0)).getSessionUuid());
        // The visitor gets a closed event for this session, while the operator's queue stays
        // empty.
        assertTrue(take("ivanov").isEmpty());

        // Closing an already closed session still answers closed, and the saved log is not
        // rewritten.
        assertEquals("closed", dispatch.execute(new CloseChatSessionAction(uuid, true)).get().getProperty("state"));
        assertEquals(log, dispatch.execute(new GetChatSessionAction(uuid)).get().getProperty("chatLog"));
    }

    @Test
    public void postToClosedSessionStoresNothingAndEmployeeWithoutLoginIsRefused() throws Exception
    {
        // Before any settings are saved in this test, the question comes back closed. A post to it
        // stores nothing, so the helper returns null.
        DtObject closed = ask("visitor-closed", true);
        assertEquals("closed", closed.getProperty("state"));
        assertNull(post(closed.getUUID(), "visitor-closed", "Пётр", "Есть кто?"));

        saveSettings(true, false, SUPPORT_TEAM);
        signIn("ivanov");
        String open = ask("visitor-nologin", true).getUUID();
        // This employee is expected to have no login, and the post must be refused with the
        // hasNotLogin message.
        asEmployee("employee$900037");
        try
        {
            post(open, "nologin", "nologin", "Здравствуйте");
            fail();
        }
        catch (FxException e)
        {
            assertEquals(messages("livechat.hasNotLogin"), e.getMessage());
        }
    }

    @Test
    public void stateChangeWithoutSystemEditIsRefused() throws Exception
    {
        String uuid = ask("visitor-state", true).getUUID();
        MapProperties properties = new MapProperties();
        // Only the state is set, without chatSessionSystemEdit, so the edit must be refused with
        // the state-change error.
        properties.setProperty("state", "active");
        try
        {
            dispatch.execute(new EditObjectAction(uuid, properties));
            fail();
        }
        catch (FxException e)
        {
            assertEquals(messages("SetChatSessionStateOperation.changeStateError"), e.getMessage());
        }
    }

    /**
     * The principal is switched to the visitor before sending, and the visitor id also goes into
     * the question as its session id.
     */
    private DtObject ask(String visitor, boolean online) throws Exception
    {
        asVisitor(visitor);
        return dispatch.execute(new SendChatQuestionAction("Как оплатить заказ?", "Пётр", "petr@example.com",
                visitor, online)).get();
    }

    private HashMap<Object, Object> context() throws Exception
    {
        return dispatch.execute(new GetLiveChatContextAction()).get();
    }

    private String messages(String key)
    {
        return messages.getMessage(key);
    }

    private void operatorTakes(String uuid) throws Exception
    {
        MapProperties properties = new MapProperties();
        properties.setProperty("chatOperator", IVANOV);
        properties.setProperty("state", "active");
        // The system-edit flag lets this edit change the state, which the refused-edit test shows
        // fails without it.
        properties.setProperty("chatSessionSystemEdit", true);
        dispatch.execute(new EditObjectAction(uuid, properties));
    }

    /**
     * The last argument is true for any author id not starting with "visitor". The caller must
     * already have set the matching principal, because this helper does not switch identity. It
     * returns the newest message, or null when the session holds none.
     */
    private ChatMessageDto post(String uuid, String authorId, String nick, String text) throws Exception
    {
        ChatMessageDto message = new ChatMessageDto();
        message.setAuthor(new ChatParticipant(authorId, nick));
        message.setMessage(text);
        dispatch.execute(new PostChatMessageAction(uuid, message, !authorId.startsWith("visitor")));
        List<ChatMessageDto> all = dispatch.execute(new GetListMessagesAction(uuid)).get();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Ids starting with "visitor" are waited for as a visitor. "petrova" maps to another employee,
     * and any other name to the operator constant.
     */
    private ArrayList<SaveDeliveredCometEvent<?>> take(String recipient) throws Exception
    {
        Object principal = ru.weldalix.core.server.CoreSecurityUtils.getPrincipal();
        if (recipient.startsWith("visitor"))
        {
            asVisitor(recipient);
        }
        else
        {
            asEmployee("petrova".equals(recipient) ? "employee$900032" : IVANOV);
        }
        try
        {
            return dispatch.execute(new WaitCometEventsAction()).get();
        }
        finally
        {
            // The previous principal is restored even if the wait throws, so the caller keeps
            // acting as the identity it had before.
            ru.weldalix.core.server.CoreSecurityUtils.setPrincipal(principal);
        }
    }
}
