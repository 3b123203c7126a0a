/*
 * Drives the operator side of the live chat through the dispatch bean, switching the acting
 * visitor or employee with the support class's helpers. Each test first saves the chat settings.
 * It then has a visitor or an employee ask a question, acts as an operator employee, and checks
 * the resulting sessions, counts, comet events and permissions. The private helpers change the
 * acting user as a side effect: ask leaves the visitor acting and permissions leaves the given
 * employee acting. Tests therefore switch explicitly before any call that depends on who is
 * acting.
 */
package ru.weldalix.livechat.operator.server.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.junit.Test;

import net.customware.gwt.dispatch.shared.BatchAction;
import net.customware.gwt.dispatch.shared.BatchResult;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.comet.WaitCometEventsAction;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.filters.Filters;
import ru.weldalix.livechat.LiveChatTestSupport;
import ru.weldalix.livechat.core.shared.Constants;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.dispatch.CloseChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetCurrentUserChatInfoAction;
import ru.weldalix.livechat.core.shared.dispatch.SendChatQuestionAction;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.core.shared.settings.ChatPermissionsType;
import ru.weldalix.livechat.operator.shared.dispatch.CountOfUnreadSessionsAction;
import ru.weldalix.livechat.operator.shared.dispatch.GetCountOfUnreadMessagesAction;
import ru.weldalix.livechat.operator.shared.dispatch.GetPreviousSessionLogAction;
import ru.weldalix.livechat.operator.shared.dispatch.MaintainChatSessionAction;
import ru.weldalix.livechat.operator.shared.dispatch.SendUserChatQuestionAction;
import ru.weldalix.livechat.operator.shared.dispatch.SetLastReadMessageAction;
import ru.weldalix.livechat.operator.shared.dispatch.SetLastReadSessionAction;

/**
 * The operator's and the employee's chat on the server, as the operator window drives it through
 * the dispatch bean.
 */
public class OperatorActionHandlersTest extends LiveChatTestSupport
{
    private static final String IVANOV = "employee$900031";
    private static final String SIDOROV = "employee$900033";

    /**
     * Used to compare the refusal with the localized "livechat.maintainError" text instead of a
     * hard-coded string.
     */
    @Inject
    private MessageFacade messages;

    /**
     * Two visitor questions are asked and only the first is marked as read, so exactly one session
     * counts as unread.
     */
    @Test
    public void newChatsAreListedAndCountedUntilRead() throws Exception
    {
        saveSettings(true, false, SUPPORT_TEAM);
        signIn("ivanov");
        String first = ask("visitor-new-1");
        String second = ask("visitor-new-2");
        asEmployee(IVANOV);
        // The read mark is set after both sessions exist, so the second session is the only one
        // created after it.
        dispatch.execute(new SetLastReadSessionAction("ivanov", first));

        // Both actions go in one batch, and their results come back in the same order: index 0 is
        // the session list and index 1 is the count.
        BatchResult batch = dispatch.execute(new BatchAction(BatchAction.OnException.ROLLBACK,
                new GetDtObjectListAction(new DtoCriteria(Constants.ChatSession.FQN)
                        .addFilters(Filters.eq("state", "registered")).addOrders(new Order("creationDate"))),
                new CountOfUnreadSessionsAction("ivanov")));

        List<DtObject> sessions = ((GetDtObjectListResponse)batch.getResult(0)).getObjects();
        // Sessions are ordered by creation date, so the two newest are last. Only the tail is
        // checked, so the test does not depend on how many registered sessions come before them.
        assertEquals(first, sessions.get(sessions.size() - 2).getUUID());
        assertEquals(second, sessions.get(sessions.size() - 1).getUUID());
        // "Пётр" is the name that ask sends with every question.
        assertEquals("Пётр", sessions.get(sessions.size() - 1).getProperty("username"));
        // With first marked read and second asked later, only second is unread: the count is 1.
        assertEquals(1, (int)((SimpleResult<Integer>)batch.getResult(1)).get());
    }

    @Test
    public void maintainTakesTheSessionOnceAndTellsTheVisitor() throws Exception
    {
        saveSettings(true, false, SUPPORT_TEAM);
        signIn("ivanov");
        String uuid = ask("visitor-maintain");
        asEmployee(IVANOV);
        // Taking the session sets it to active with IVANOV as chatOperator.
        DtObject session = dispatch.execute(new MaintainChatSessionAction(uuid, new ChatParticipant("ivanov"))).get();

        assertEquals("active", session.getProperty("state"));
        assertEquals(IVANOV, ((DtObject)session.getProperty("chatOperator")).getUUID());
        asVisitor("visitor-maintain");
        // The visitor's first waiting comet event must be the session update caused by the take.
        assertTrue(dispatch.execute(new WaitCometEventsAction()).get().get(0) instanceof ChatSessionUpdatedEvent);
        asEmployee("employee$900032");
        try
        {
            dispatch.execute(new MaintainChatSessionAction(uuid, new ChatParticipant("petrova")));
            // Reached only if the second take is not refused.
            fail();
        }
        catch (FxException e)
        {
            assertEquals(messages.getMessage("livechat.maintainError"), e.getMessage());
        }
        // The refused attempt must leave the session with IVANOV.
        List<DtObject> mine = dispatch.execute(new GetDtObjectListAction(new DtoCriteria(Constants.ChatSession.FQN)
                .addFilters(Filters.eq("chatOperator", IVANOV), Filters.eq("state", "active")))).getObjects();
        assertTrue(mine.contains(session));
    }

    @Test
    public void unreadMessagesCountAfterTheLastReadOne() throws Exception
    {
        saveSettings(true, false, SUPPORT_TEAM);
        signIn("ivanov");
        String uuid = ask("visitor-unread");
        // Runs while still acting as the visitor that ask switched to. The first message of the
        // session is the question itself.
        long questionId = dispatch.execute(
                new ru.weldalix.livechat.core.shared.dispatch.GetListMessagesAction(uuid)).get().get(0).getId();
        asEmployee(IVANOV);
        // Marking the id before the question leaves the question unread. For example, a question
        // with id 42 and a mark of 41 gives a count of 1, and a mark of 42 gives 0.
        dispatch.execute(new SetLastReadMessageAction(uuid, "ivanov", questionId - 1));
        assertEquals(1, (int)dispatch.execute(new GetCountOfUnreadMessagesAction(uuid, "ivanov")).get());
        dispatch.execute(new SetLastReadMessageAction(uuid, "ivanov", questionId));
        assertEquals(0, (int)dispatch.execute(new GetCountOfUnreadMessagesAction(uuid, "ivanov")).get());
    }

    @Test
    public void employeeQuestionOpensUserSessionAndEarlierLogsLoad() throws Exception
    {
        // With these flags, SIDOROV gets USER permissions (see the permissions test), so it may
        // ask as an employee.
        saveSettings(false, true, SUPPORT_TEAM);
        signIn("ivanov");
        asEmployee(SIDOROV);
        DtObject first = askAsEmployee("Не печатает принтер");
        assertEquals("registered", first.getProperty("state"));
        assertEquals(SIDOROV, ((DtObject)first.getProperty("userEmployee")).getUUID());
        assertEquals("Бухгалтерия", ((DtObject)first.getProperty("userOU")).getTitle());
        assertEquals("personalOffice", ((DtObject)first.getProperty("fromQuestion")).getProperty("code"));
        asEmployee(IVANOV);
        // The operator's first comet event reports the new session as created.
        assertTrue(((ChatSessionUpdatedEvent)dispatch.execute(new WaitCometEventsAction()).get().get(0)).isCreated());
        // The second question comes after this close, so the lookup below finds first as the
        // earlier session of SIDOROV.
        dispatch.execute(new CloseChatSessionAction(first.getUUID(), true));

        asEmployee(SIDOROV);
        DtObject second = askAsEmployee("Снова не печатает");
        DtObject previous = dispatch.execute(new GetPreviousSessionLogAction(SIDOROV, second.getUUID())).get();
        assertEquals(first.getUUID(), previous.getUUID());
        assertTrue(previous.<String> getProperty("chatLog").contains("Не печатает принтер"));
        // The first session has no earlier one, so the lookup gives null.
        assertNull(dispatch.execute(new GetPreviousSessionLogAction(SIDOROV, first.getUUID())).get());
    }

    @Test
    public void currentUserChatPermissionsFollowSettingsSeatTeamsAndGroups() throws Exception
    {
        // With these flags, IVANOV gets SUPPORT, while employee$900035 and SIDOROV get NONE.
        saveSettings(true, false, SUPPORT_TEAM);
        assertEquals(ChatPermissionsType.SUPPORT, permissions(IVANOV));
        assertEquals(ChatPermissionsType.NONE, permissions("employee$900035"));
        assertEquals(ChatPermissionsType.NONE, permissions(SIDOROV));
        saveSettings(false, true, SUPPORT_TEAM);
        assertEquals(ChatPermissionsType.USER, permissions(SIDOROV));
        // Edits the settings as read back after the save above, changing only the initiator
        // groups.
        ru.weldalix.metainfo.shared.livechat.LiveChatSettings settings = settingsService.getSettings();
        settings.setOnlineInitiatorGroups(java.util.Arrays.asList("initiators"));
        settingsService.saveSettings(settings);
        // Limiting initiator groups keeps SIDOROV at USER but leaves employee$900034 at NONE.
        assertEquals(ChatPermissionsType.USER, permissions(SIDOROV));
        assertEquals(ChatPermissionsType.NONE, permissions("employee$900034"));
        asEmployee(SIDOROV);
        HashMap<String, Object> info = dispatch.execute(new GetCurrentUserChatInfoAction()).get();
        assertEquals("sidorov", ((DtObject)info.get(GetCurrentUserChatInfoAction.CURRENT_EMPLOYEE_PARAM)).getProperty("login"));
        // The same settings object is edited again, so only the groups differ from the previous
        // save.
        settings.setOnlineInitiatorGroups(java.util.Collections.<String> emptyList());
        settingsService.saveSettings(settings);
        // Even with the groups cleared, the info map still holds entries for the acting employee.
        assertFalse(dispatch.execute(new GetCurrentUserChatInfoAction()).get().isEmpty());
    }

    /**
     * Switches to the visitor, asks a question signed "Пётр", and returns the UUID of the session
     * it opens. The visitor stays acting afterwards.
     */
    private String ask(String visitor) throws Exception
    {
        asVisitor(visitor);
        return dispatch.execute(new SendChatQuestionAction("Вопрос", "Пётр", "petr@example.com", visitor, true)).get()
                .getUUID();
    }

    /**
     * Sends as whoever is currently acting, with "sidorov" as author, so callers switch to SIDOROV
     * first. Returns the session the question opens.
     */
    private DtObject askAsEmployee(String text) throws Exception
    {
        ChatMessageDto message = new ChatMessageDto();
        message.setAuthor(new ChatParticipant("sidorov"));
        message.setMessage(text);
        return dispatch.execute(new SendUserChatQuestionAction(message, true)).get();
    }

    /**
     * Leaves the given employee acting. The map holds Object values, hence the cast of the
     * permission entry.
     */
    private ChatPermissionsType permissions(String employee) throws Exception
    {
        asEmployee(employee);
        return (ChatPermissionsType)dispatch.execute(new GetCurrentUserChatInfoAction()).get()
                .get(GetCurrentUserChatInfoAction.CURRENT_USER_PERMISSIONS_PARAM);
    }
}
