/*
 * Asynchronous operator-side chat session service that extends the shared session service with
 * operator actions. Each call returns its result through a callback rather than a return value. It
 * covers closing, maintaining and listing sessions, counting unread items, loading earlier logs,
 * and recording read positions.
 */
package ru.weldalix.livechat.operator.client.session;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import net.customware.gwt.dispatch.shared.BatchResult;

import ru.weldalix.core.shared.dispatch.EmptyResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.client.session.ChatSessionServiceAsync;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.CloseChatSessionCallBack;

public interface OperatorChatSessionServiceAsync extends ChatSessionServiceAsync
{
    /**
     * Overload taking the close-chat callback type rather than a plain AsyncCallback.
     */
    public void closeChatSession(String sessionUUID, CloseChatSessionCallBack callback);

    /**
     * The participant identifies whose unread count is wanted within the session.
     */
    public void getCountOfUnreadMessage(String sessionUUID, ChatParticipant participant,
            AsyncCallback<Integer> callback);

    /** Получить список сессий, сопровождаемых пользователем */
    public void getMySupportChatSessions(String currentUserUUID, AsyncCallback<List<DtObject>> callback);

    /** Получить активную сессию пользователя */
    public void getMyUserChatSession(String currentUserUUID, AsyncCallback<DtObject> callback);

    /** Получить список новых чатов и количество непрочитанных чатов */
    public void getNewChatSessions(String participantId, AsyncCallback<BatchResult> callback);

    /**
     * Получить лог переписки предыдущих сессий.
     */
    public void getPreviousSessionLog(String userUUID, String lastLoadedSessionUUID, AsyncCallback<DtObject> callback);

    /**
     * Attaches the participant to the session; the callback receives the updated session.
     */
    public void maintainChatSession(String sessionUuid, ChatParticipant participant, AsyncCallback<DtObject> callback);

    /**
     * Sends a user's question without a session UUID.
     */
    public void sendUserChatQuestion(ChatMessageDto message, AsyncCallback<DtObject> callback);

    /**
     * Argument order is session first, then participant, which is the reverse of
     * setLastReadSession.
     */
    public void setLastReadMessage(String sessionUUID, final ChatParticipant participant, Long messageID,
            AsyncCallback<EmptyResult> callback);

    /**
     * Takes the participant first and the session second.
     */
    public void setLastReadSession(ChatParticipant participant, String sessionUUID, AsyncCallback<EmptyResult> callback);

}
