/*
 * Operator-side client for chat sessions. Each method turns its arguments into a dispatch action
 * or a criteria query, sends it through the inherited dispatch, and adapts the response for the
 * caller's callback. Single-value calls go through SimpleResultCallbackDecorator or straight to
 * the callback. List queries use CallbackDecorator to post-process the result, either sorting
 * maintained sessions by title or picking one active user session. New chats come back as a batch
 * along with an unread count. The methods keep no state of their own between calls.
 */
package ru.weldalix.livechat.operator.client.session;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.BatchAction;
import net.customware.gwt.dispatch.shared.BatchResult;

import ru.weldalix.common.client.utils.CallbackDecorator;
import ru.weldalix.common.client.utils.SimpleResultCallbackDecorator;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.dispatch.EmptyResult;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.filters.Filters;
import ru.weldalix.core.shared.filters.IObjectFilter;
import ru.weldalix.livechat.core.client.session.ChatSessionServiceAsyncImpl;
import ru.weldalix.livechat.core.shared.Constants;
import ru.weldalix.livechat.core.shared.dispatch.CloseChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.PostChatMessageAction;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.CloseChatSessionCallBack;
import ru.weldalix.livechat.operator.shared.dispatch.CountOfUnreadSessionsAction;
import ru.weldalix.livechat.operator.shared.dispatch.GetCountOfUnreadMessagesAction;
import ru.weldalix.livechat.operator.shared.dispatch.GetPreviousSessionLogAction;
import ru.weldalix.livechat.operator.shared.dispatch.MaintainChatSessionAction;
import ru.weldalix.livechat.operator.shared.dispatch.SendUserChatQuestionAction;
import ru.weldalix.livechat.operator.shared.dispatch.SetLastReadMessageAction;
import ru.weldalix.livechat.operator.shared.dispatch.SetLastReadSessionAction;

public class OperatorChatSessionServiceAsyncImpl extends ChatSessionServiceAsyncImpl
    implements OperatorChatSessionServiceAsync
{
    /**
     * Orders sessions for display in the maintained-sessions list.
     */
    class SessionTitleComparator<T extends DtObject> implements Comparator<T>
    {
        @Override
        public int compare(T o1, T o2)
        {
            // Uses DtObject's own title and String.compareTo, which is case-sensitive, so "Zeta"
            // sorts before "alpha" because uppercase letters have lower code points.
            return o1.getTitle().compareTo(o2.getTitle());
        }

        /**
         * Chooses a display name from the session's source: "personalOffice" gives the user
         * object's title, "site" gives the username property, and any other source gives an empty
         * string.
         */
        String getTitle(T session)
        {
            if (session.getProperty("fromQuestion").equals("personalOffice"))
            {
                return ((DtObject)session.getProperty("user")).getTitle();
            }
            if (session.getProperty("fromQuestion").equals("site"))
            {
                return session.<String> getProperty("username");
            }
            return "";
        }
    }

    /**
     * Plain AsyncCallback variant inherited from the base service.
     */
    @Override
    public void closeChatSession(String sessionUUID, AsyncCallback<DtObject> callback)
    {
        dispatch.execute(new CloseChatSessionAction(sessionUUID, true), new SimpleResultCallbackDecorator(callback));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void closeChatSession(final String sessionUUID, final CloseChatSessionCallBack callback)
    {
        // Same close action as above, but the response is unwrapped here: BasicCallback is given
        // the callback's display, and success passes the SimpleResult's inner session to the
        // callback.
        dispatch.execute(new CloseChatSessionAction(sessionUUID, true),
            new BasicCallback<SimpleResult<DtObject>>(callback.getDisplay()) {
                @Override
                protected void handleSuccess(SimpleResult<DtObject> value)
                {
                    callback.onSuccess(value.get());
                }
            });
    }

    @Override
    public void getChatSession(String sessionUUID, AsyncCallback<DtObject> callback)
    {
        dispatch.execute(new GetChatSessionAction(sessionUUID, true), new SimpleResultCallbackDecorator(callback));
    }

    @Override
    public void getCountOfUnreadMessage(String sessionUUID, ChatParticipant participant,
            AsyncCallback<Integer> callback)
    {
        // Only the participant's id is sent, not the whole participant object.
        dispatch.execute(new GetCountOfUnreadMessagesAction(sessionUUID, participant.getId()),
            new SimpleResultCallbackDecorator(callback));
    }

    /**
     * Получить список сессий, сопровождаемых пользователем.
     */
    @Override
    public void getMySupportChatSessions(String currentUserUUID, AsyncCallback<List<DtObject>> callback)
    {
        // Selects chat sessions whose chatOperator is the given user and whose state is "active";
        // the two filters are combined.
        DtoCriteria criteria = new DtoCriteria(Constants.ChatSession.FQN).addFilters(Filters.eq("chatOperator", currentUserUUID))
                .addFilters(Filters.eq("state", "active"));

        dispatch.execute(new GetDtObjectListAction(criteria),
            new CallbackDecorator<GetDtObjectListResponse, List<DtObject>>(callback) {
                @Override
                public List<DtObject> apply(GetDtObjectListResponse result)
                {
                    // Sorts the response's object list by title before it reaches the caller's
                    // callback.
                    Collections.sort(result.getObjects(), new SessionTitleComparator<>());
                    return result.getObjects();
                }
            });
    }

    /**
     * Получить активную сессию пользователя.
     */
    @Override
    public void getMyUserChatSession(String currentUserUUID, AsyncCallback<DtObject> callback)
    {
        // Selects user chat sessions for the given employee whose state is either "registered" or
        // "active".
        DtoCriteria criteria = new DtoCriteria(Constants.UserChatSession.FQN)
                .addFilters(Filters.eq("userEmployee", currentUserUUID),
                    Filters.or(Filters.eq("state", "registered"), Filters.eq("state", "active")));

        dispatch.execute(new GetDtObjectListAction(criteria),
            new CallbackDecorator<GetDtObjectListResponse, DtObject>(callback) {
                @Override
                public DtObject apply(GetDtObjectListResponse result)
                {
                    // If several sessions match, the first one in response order is returned.
                    if (result.getObjects().size() > 0)
                    {
                        return result.getObjects().get(0);
                    }
                    else
                    {
                        // No match is reported as a successful call with a null session, not as a
                        // failure.
                        return null;
                    }
                }
            });
    }

    /**
     * Получить список новых чатов.
     */
    @Override
    public void getNewChatSessions(String participantId, AsyncCallback<BatchResult> callback)
    {
        // Lists sessions in state "registered", ordered by creation date.
        DtoCriteria criteria = new DtoCriteria(Constants.ChatSession.FQN).addFilters(Filters.eq("state", "registered"))
                .addOrders(new Order("creationDate"));

        // ROLLBACK makes a failure in either action fail the whole batch; the results arrive in
        // action order, with the session list first and the unread-session count second.
        BatchAction batch = new BatchAction(BatchAction.OnException.ROLLBACK, new GetDtObjectListAction(criteria),
                new CountOfUnreadSessionsAction(participantId));

        // The raw BatchResult goes to the caller, who must unpack both results in that order.
        dispatch.execute(batch, callback);
    }

    /**
     * Получить лог переписки предыдущих сессий.
     */
    @Override
    public void getPreviousSessionLog(String userUUID, String lastLoadedSessionUUID, AsyncCallback<DtObject> callback)
    {
        dispatch.execute(new GetPreviousSessionLogAction(userUUID, lastLoadedSessionUUID),
            new SimpleResultCallbackDecorator(callback));
    }

    @Override
    public void maintainChatSession(String sessionUuid, ChatParticipant participant, AsyncCallback<DtObject> callback)
    {
        // Unlike the read-tracking calls, this sends the full participant object rather than its
        // id.
        dispatch.execute(new MaintainChatSessionAction(sessionUuid, participant),
            new SimpleResultCallbackDecorator(callback));
    }

    @Override
    public void postChatMessage(String sessionUUID, ChatMessageDto message, AsyncCallback<DtObject> callback)
    {
        // Overrides the base posting call so it sends this service's action variant.
        dispatch.execute(new PostChatMessageAction(sessionUUID, message, true),
            new SimpleResultCallbackDecorator(callback));
    }

    @Override
    public void sendUserChatQuestion(ChatMessageDto message, AsyncCallback<DtObject> callback)
    {
        dispatch.execute(new SendUserChatQuestionAction(message, true), new SimpleResultCallbackDecorator(callback));
    }

    @Override
    public void setLastReadMessage(String sessionUUID, final ChatParticipant participant, Long messageID,
            AsyncCallback<EmptyResult> callback)
    {
        // The empty result needs no unwrapping, so the caller's callback is passed through as is.
        dispatch.execute(new SetLastReadMessageAction(sessionUUID, participant.getId(), messageID), callback);
    }

    @Override
    public void setLastReadSession(ChatParticipant participant, String sessionUUID, AsyncCallback<EmptyResult> callback)
    {
        // Records the participant's last read session; the callback is passed through unchanged.
        dispatch.execute(new SetLastReadSessionAction(participant.getId(), sessionUUID), callback);
    }
}
