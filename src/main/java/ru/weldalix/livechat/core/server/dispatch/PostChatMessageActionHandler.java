/*
 * Posts a chat message to a session and notifies the other participants. First it rejects
 * employees without a login. It then holds an object lock on the session UUID, the same lock
 * CloseChatSessionActionHandler takes, so posting and closing on one session run one at a time.
 * The message is stored in a new transaction that also returns the recipients, and comet events
 * are sent after it returns; the session DTO is returned whether or not anything was posted.
 */
package ru.weldalix.livechat.core.server.dispatch;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;
import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.comet.CometService;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.jta.TransactionRunner;
import ru.weldalix.core.server.lock.ObjectsLockService;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.criteria.DtoProperties;
import ru.weldalix.core.shared.dispatch.GetDtObjectAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatMessage;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSessionDao;
import ru.weldalix.livechat.core.server.session.ChatSessionService;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.dispatch.PostChatMessageAction;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

@Component
public class PostChatMessageActionHandler extends ChatActionHandler<PostChatMessageAction, SimpleResult<DtObject>>
{
    @Inject
    private ChatSessionService chatSessions;
    @Inject
    private CometService comet;
    @Inject
    private SpringContext springContext;
    @Inject
    private ChatSessionDao chatSessionDao;
    @Inject
    private Dispatch dispatch;
    @Inject
    private CommonUtils commonUtils;
    @Inject
    private ObjectsLockService lock;
    @Inject
    private MessageFacade messages;

    @Override
    protected SimpleResult<DtObject> createCallableAndExecute(PostChatMessageAction action, ExecutionContext context)
    {
        // A principal that is a String skips the login check entirely. Any other principal is
        // checked through the current employee, and a null employee also passes.
        Object principal = springContext.getCurrentUserPrincipal();
        if (!(principal instanceof String))
        {
            Employee currentEmployee = springContext.getCurrentEmployee();
            if (currentEmployee != null && StringUtilities.isEmpty(currentEmployee.getLogin()))
                throw new FxException(messages.getMessage("livechat.hasNotLogin"));
        }
        // The lock wraps the whole inherited path and is released in finally, so a failure inside
        // still frees the session for other posts and closes.
        ArrayList<String> lockUuids = Lists.newArrayList(action.getSessionUUID());
        lock.lock(lockUuids);
        try
        {
            return super.createCallableAndExecute(action, context);
        }
        finally
        {
            lock.unlock(lockUuids);
        }
    }

    @Override
    protected SimpleResult<DtObject> executeInt(final PostChatMessageAction action, ExecutionContext context)
                                                                                           throws DispatchException
    {
        ChatSession session = commonUtils.getByUUID(action.getSessionUUID());
        // A closed session gets no new message and no notifications, but the caller still receives
        // the session DTO below instead of an error.
        if (!session.getState().equals("closed"))
        {
            // Storing the message, moving the author's read marker and listing the recipients all
            // run inside one call of type NEW, and the events are sent only after that call
            // returns.
            Set<String> toSend = TransactionRunner.call(TransactionRunner.TransactionType.NEW, new Callable<Set<String>>()
            {
                @Override
                public Set<String> call() throws Exception
                {
                    ChatParticipant author = action.getMessage().getAuthor();
                    ChatMessage serverChatMessage = new ChatMessage();
                    serverChatMessage.setAuthorId(author.getId());
                    serverChatMessage.setPostDate(new Date());
                    serverChatMessage.setMessage(action.getMessage().getMessage());
                    // The nick is computed once here and stored with the message, so later changes
                    // to the employee's alias or title do not alter messages already posted.
                    serverChatMessage.setNick(calculateNick(author));

                    Long messageId = chatSessions.postChatMessage(action.getSessionUUID(), serverChatMessage);
                    // The author's last read message is set to the id just returned, so the
                    // author's read marker points at their own post.
                    chatSessions.setLastReadMessage(action.getSessionUUID(), author.getId(), messageId);

                    Set<String> toSend = chatSessionDao.listParticipants(action.getSessionUUID());
                    // The author is removed from the recipients. For participants A, B and C with
                    // B posting, events go only to A and C; if B was not in the set, nothing is
                    // removed.
                    toSend.remove(author.getId());
                    return toSend;
                }
            });
            for (String p : toSend)
            {
                comet.send(new ChatSessionUpdatedEvent(p, action.getSessionUUID()));
            }
        }
        GetDtObjectAction getAction = new GetDtObjectAction(action.getSessionUUID());
        return new SimpleResult<DtObject>(dispatch.execute(getAction).getObj());
    }

    /**
     * Вычисляет ник автора: псевдоним текущего сотрудника, а если он не задан - его название
     */
    private String calculateNick(ChatParticipant author)
    {
        Employee currentEmployee = springContext.getCurrentEmployee();
        // Without a current employee, the nick the client supplied in the author is kept as it is.
        if (currentEmployee == null)
            return author.getNick();

        GetDtObjectAction getDtoAction = new GetDtObjectAction(currentEmployee.getUUID());
        // The employee DTO is read with attribute permission checks turned off, and only title and
        // alias are loaded.
        getDtoAction.setCheckAttrPermissions(false);
        DtoProperties props = new DtoProperties(null, Arrays.asList("title", "alias"));
        getDtoAction.setProperties(props);
        DtObject employeeDto = dispatch.executeExceptionSafe(getDtoAction).getObj();

        String alias = employeeDto.getProperty("alias");
        if (Strings.isNullOrEmpty(alias))
            return employeeDto.getTitle();
        else
            return alias;
    }
}
