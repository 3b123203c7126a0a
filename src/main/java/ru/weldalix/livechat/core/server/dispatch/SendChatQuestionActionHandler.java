/*
 * Handles a visitor's question from the site chat widget. In its own new transaction it creates a
 * site chat session in state "registered" and posts the question as the session's first message.
 * What follows depends on availability. When the visitor asked for online mode and operators are
 * online, each operator gets a comet event and the session is returned as is. Otherwise the same
 * session is closed at once as an unanswered offline request and the edited object is returned.
 */
package ru.weldalix.livechat.core.server.dispatch;

import java.util.Date;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.stereotype.Component;

import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.comet.CometService;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.jta.TransactionRunner;
import ru.weldalix.core.shared.dispatch.EditObjectAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatMessage;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;
import ru.weldalix.livechat.core.server.session.ChatSessionService;
import ru.weldalix.livechat.core.server.session.ChatUsersService;
import ru.weldalix.livechat.core.shared.Constants;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.dispatch.SendChatQuestionAction;

@Component
public class SendChatQuestionActionHandler extends ChatActionHandler<SendChatQuestionAction, SimpleResult<DtObject>>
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

    @Override
    protected SimpleResult<DtObject> executeInt(final SendChatQuestionAction action, ExecutionContext context)
            throws DispatchException
    {
        // A separate new transaction holds the session and its first message, and the later
        // dispatch calls find the session by the returned UUID.
        final String resultSessionUUID = TransactionRunner.call(TransactionRunner.TransactionType.NEW, new Callable<String>()
        {
            public String call() throws Exception
            {
                // создание сессии
                MapProperties properties = new MapProperties();
                properties.setProperty("username", action.getAuthorName());
                properties.setProperty("email", action.getEmail());
                properties.setProperty("question", action.getMessage());
                // The author ID is used both as the session's jsessionId and as the message
                // author, and it is also the ID sent in the comet events below.
                properties.setProperty("jsessionId", action.getAuthorId());
                properties.setProperty("state", "registered");
                // The session starts as "online". The offline branch rewrites this type to
                // "offline".
                properties.setProperty(Constants.ChatSession.TYPE_SESSION_CLASS_FQN.toString(), "online");
                properties.setProperty("fromQuestion", "site");
                // The same system-edit flag is set on each edit these handlers make to chat
                // sessions.
                properties.setProperty("chatSessionSystemEdit", true);
                ChatSession session = commonUtils.create(Constants.SiteChatSession.FQN, properties);

                // создание первого сообщения (вопроса)
                ChatMessage serverChatMessage = new ChatMessage();
                serverChatMessage.setAuthorId(action.getAuthorId());
                serverChatMessage.setPostDate(new Date());
                serverChatMessage.setMessage(action.getMessage());
                serverChatMessage.setNick(action.getAuthorName());
                chatSessions.postChatMessage(session.getUUID(), serverChatMessage);
                return session.getUUID();
            }
        });
        // Both conditions are needed. An online request with no operator present falls through to
        // the offline close.
        if (action.isOnlineMode() && onlineUsers.hasOnlineUsers())
        {
            final String id = action.getAuthorId();

            for (String login : onlineUsers.getOnlineUsers())
            {
                // One event per online login carries the visitor's author ID, so every operator's
                // client learns of the new session.
                cometService.send(new ChatSessionUpdatedEvent(login, id, true));
            }

            return new SimpleResult<DtObject>(dispatch.execute(new GetDtObjectAction(resultSessionUUID)).getObj());
        }
        else
        {
            // The question stays stored, but the session is closed straight away with
            // replied=false and closedDate set to now, marking it as an unanswered offline
            // request.
            MapProperties properties = new MapProperties();
            properties.setProperty("state", "closed");
            properties.setProperty("replied", false);
            properties.setProperty("closedDate", new Date());
            properties.setProperty(Constants.ChatSession.TYPE_SESSION_CLASS_FQN.toString(), "offline");
            properties.setProperty("chatSessionSystemEdit", true);
            return new SimpleResult<DtObject>(
                    dispatch.execute(new EditObjectAction(resultSessionUUID, properties)).getObj());
        }
    }
}
