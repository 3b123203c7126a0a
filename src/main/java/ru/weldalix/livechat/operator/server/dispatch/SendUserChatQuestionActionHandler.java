/*
 * Turns the current employee's question into a new user chat session. A callable runs in a new
 * transaction: it creates the session from the employee, the employee's parent and the message
 * text, then posts that text as the session's first ChatMessage. Only the UUID comes back out of
 * the callable. That UUID drives the comet notifications to online users and the final
 * GetDtObjectAction that builds the returned DTO.
 */
package ru.weldalix.livechat.operator.server.dispatch;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import com.google.common.base.Strings;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;
import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.comet.CometService;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.jta.TransactionRunner;
import ru.weldalix.core.shared.criteria.DtoProperties;
import ru.weldalix.core.shared.dispatch.GetDtObjectAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatMessage;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;
import ru.weldalix.livechat.core.server.dispatch.ChatActionHandler;
import ru.weldalix.livechat.core.server.session.ChatSessionService;
import ru.weldalix.livechat.core.server.session.ChatUsersService;
import ru.weldalix.livechat.core.shared.Constants;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.operator.shared.dispatch.SendUserChatQuestionAction;

/**
 * Registers an employee's question to support. It creates the user session and its first message
 * in a separate transaction, then notifies the online operators.
 */
@Component
public class SendUserChatQuestionActionHandler
        extends ChatActionHandler<SendUserChatQuestionAction, SimpleResult<DtObject>>
{
    @Inject
    private ChatSessionService chatSessions;
    @Inject
    private ChatUsersService onlineUsers;
    @Inject
    private CometService cometService;
    @Inject
    private Dispatch dispatch;
    @Inject
    private CommonUtils commonUtils;
    @Inject
    private SpringContext springContext;

    @Override
    protected SimpleResult<DtObject> executeInt(final SendUserChatQuestionAction action, ExecutionContext context)
            throws DispatchException
    {
        // The employee and message are read before the new transaction starts and are captured by
        // the anonymous callable, hence final.
        final Employee employee = springContext.getCurrentEmployee();
        final ChatMessageDto message = action.getMessage();
        // TransactionType.NEW runs the callable in a transaction of its own; only the session UUID
        // leaves it, and the returned DTO is loaded afresh by that UUID.
        final String sessionUUID = TransactionRunner.call(TransactionRunner.TransactionType.NEW, new Callable<String>()
        {
            public String call() throws Exception
            {
                MapProperties properties = new MapProperties();
                properties.setProperty("userEmployee", employee.getUUID());
                // Requires the employee to have a parent; the parent's UUID is stored as the
                // session's userOU.
                properties.setProperty("userOU", employee.getParent().getUUID());
                // The question attribute and the first message below carry the same text,
                // message.getMessage().
                properties.setProperty("question", message.getMessage());
                properties.setProperty("state", "registered");
                properties.setProperty("fromQuestion", Constants.UserChatSession.FROM_USER);
                properties.setProperty("chatSessionSystemEdit", true);
                ChatSession session = commonUtils.create(Constants.UserChatSession.FQN, properties);

                ChatMessage serverChatMessage = new ChatMessage();
                // The author id comes from the message DTO's author, not from the current
                // employee.
                serverChatMessage.setAuthorId(message.getAuthor().getId());
                // The post date is the server's time when the callable runs.
                serverChatMessage.setPostDate(new Date());
                serverChatMessage.setMessage(message.getMessage());
                // The nick needs a further dispatch per question; see calculateNick.
                serverChatMessage.setNick(calculateNick(employee));
                chatSessions.postChatMessage(session.getUUID(), serverChatMessage);
                return session.getUUID();
            }
        });
        // No login is filtered out, so the author also gets an event if their login is among the
        // online users.
        for (String login : onlineUsers.getOnlineUsers())
        {
            cometService.send(new ChatSessionUpdatedEvent(login, sessionUUID, true));
        }
        // The DTO is built after the creating transaction has returned, by a separate
        // GetDtObjectAction.
        return new SimpleResult<DtObject>(dispatch.execute(new GetDtObjectAction(sessionUUID)).getObj());
    }

    /**
     * Ник автора: псевдоним сотрудника, а если он не задан - его название
     */
    private String calculateNick(Employee employee)
    {
        GetDtObjectAction getDtoAction = new GetDtObjectAction(employee.getUUID());
        // The attribute permission check is turned off for this lookup, and only title and alias
        // are requested.
        getDtoAction.setCheckAttrPermissions(false);
        getDtoAction.setProperties(new DtoProperties(null, Arrays.asList("title", "alias")));
        DtObject employeeDto = dispatch.executeExceptionSafe(getDtoAction).getObj();
        String alias = employeeDto.getProperty("alias");
        // For example, an alias of null or "" gives the employee's title, while "Анна" is used as
        // it is; an alias of only spaces is not empty and is kept.
        return Strings.isNullOrEmpty(alias) ? employeeDto.getTitle() : alias;
    }
}
