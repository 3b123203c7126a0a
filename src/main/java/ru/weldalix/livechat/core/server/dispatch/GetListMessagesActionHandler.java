/*
 * Returns the messages of a chat session as client DTOs. The session service is asked for messages
 * by the session UUID and the last read message id from the action, and each server message is
 * copied field by field into a ChatMessageDto. The result keeps the order the service returns, and
 * an empty list from the service gives an empty result. Like GetCurrentUserChatInfoActionHandler,
 * it extends TransactionalActionHandler directly, so no super-user switch happens.
 */
package ru.weldalix.livechat.core.server.dispatch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.stereotype.Component;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatMessage;
import ru.weldalix.livechat.core.server.session.ChatSessionService;
import ru.weldalix.livechat.core.shared.dispatch.GetListMessagesAction;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

@Component
public class GetListMessagesActionHandler extends TransactionalActionHandler<GetListMessagesAction,
                                                    SimpleResult<List<ChatMessageDto>>>
{
    @Inject
    private ChatSessionService sessions;

    @Override
    public SimpleResult<List<ChatMessageDto>> executeInTransaction(GetListMessagesAction action, ExecutionContext context)
                                                                                                       throws DispatchException
    {
        List<ChatMessage> serverMessages =
            sessions.listMessageBySession(action.getSessionUUID(), action.getLastReadMessageId());
        List<ChatMessageDto> messages = new ArrayList<ChatMessageDto>();
        for (ChatMessage serverMessage : serverMessages)
        {
            ChatMessageDto message = new ChatMessageDto();
            message.setId(serverMessage.getId());
            message.setMessage(serverMessage.getMessage());
            message.setPostDate(serverMessage.getPostDate());
            // The author is rebuilt from the stored author id and the nick saved with the message
            // at post time, not from the current employee record.
            message.setAuthor(new ChatParticipant(serverMessage.getAuthorId(), serverMessage.getNick()));
            messages.add(message);
        }
        return new SimpleResult<List<ChatMessageDto>>(messages);
    }
}
