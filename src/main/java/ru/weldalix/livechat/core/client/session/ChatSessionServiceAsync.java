/*
 * Asynchronous client contract for chat sessions, each call keyed by a session UUID string. It
 * fetches or closes a session, posts a message, and lists messages given a message id. Results
 * arrive through GWT AsyncCallback.
 */
package ru.weldalix.livechat.core.client.session;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;

public interface ChatSessionServiceAsync
{
    void getChatSession(String sessionUUID, AsyncCallback<DtObject> callback);
    
    void closeChatSession(String sessionUUID, AsyncCallback<DtObject> callback);
    
    void postChatMessage(String sessionUUID, ChatMessageDto chatMessage, AsyncCallback<DtObject> callback);
    
    void getMessages(String sessionUUID, long messageId, AsyncCallback<List<ChatMessageDto>> callback);
}
