/*
 * Implements the chat session service by turning each call into a gwt-dispatch action and sending
 * it through the injected DispatchAsync. Every method wraps the caller's callback in a
 * SimpleResultCallbackDecorator whose type parameter matches that callback's value type. The
 * dispatcher is the only state, so calls do not depend on each other and their callbacks may
 * complete in any order.
 */
package ru.weldalix.livechat.core.client.session;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Inject;

import java.util.List;

import net.customware.gwt.dispatch.client.DispatchAsync;

import ru.weldalix.common.client.utils.SimpleResultCallbackDecorator;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.dispatch.CloseChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetListMessagesAction;
import ru.weldalix.livechat.core.shared.dispatch.PostChatMessageAction;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;

public class ChatSessionServiceAsyncImpl implements ChatSessionServiceAsync
{
    @Inject
    protected DispatchAsync dispatch;
    
    @Override
    public void closeChatSession(String sessionUUID, AsyncCallback<DtObject> callback)
    {
        // The session UUID is passed unchanged into CloseChatSessionAction, and the resulting
        // session object comes back through the callback.
        dispatch.execute(new CloseChatSessionAction(sessionUUID), new SimpleResultCallbackDecorator<DtObject>(callback));
    }

    @Override
    public void getChatSession(String sessionUUID, AsyncCallback<DtObject> callback)
    {
        dispatch.execute(new GetChatSessionAction(sessionUUID), new SimpleResultCallbackDecorator<DtObject>(callback));
    }

    @Override
    public void getMessages(String sessionUUID, long messageId, AsyncCallback<List<ChatMessageDto>> callback)
    {
        // sessionUUID and messageId go to GetListMessagesAction unchanged, with no checking here.
        dispatch.execute(new GetListMessagesAction(sessionUUID, messageId), new SimpleResultCallbackDecorator<List<ChatMessageDto>>(callback));
    }

    @Override
    public void postChatMessage(String sessionUUID, ChatMessageDto chatMessage, AsyncCallback<DtObject> callback)
    {
        // Session UUID and message DTO both go into PostChatMessageAction as given.
        dispatch.execute(new PostChatMessageAction(sessionUUID, chatMessage), new SimpleResultCallbackDecorator<DtObject>(callback));
    }
}
