/*
 * Finds, inside one transaction, the chat session that comes before the action's last loaded
 * session for the action's user. It returns that session as a DtObject wrapped in SimpleResult.
 * ChatSessionService locates the entity, and the DTO itself is produced by a nested
 * GetDtObjectAction sent through Dispatch with that entity's UUID.
 */
package ru.weldalix.livechat.operator.server.dispatch;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import net.customware.gwt.dispatch.shared.DispatchException;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.shared.dispatch.GetDtObjectAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;
import ru.weldalix.livechat.core.server.session.ChatSessionService;
import ru.weldalix.livechat.operator.shared.dispatch.GetPreviousSessionLogAction;

/**
 * Предыдущая сессия пользователя с логом переписки, или null, если её нет
 */
@Component
public class GetPreviousSessionLogActionHandler
        extends TransactionalActionHandler<GetPreviousSessionLogAction, SimpleResult<DtObject>>
{
    @Inject
    private ChatSessionService sessions;
    @Inject
    private Dispatch dispatch;

    @Override
    public SimpleResult<DtObject> executeInTransaction(GetPreviousSessionLogAction action, ExecutionContext context)
            throws DispatchException
    {
        // The service receives the last loaded session's UUID before the user's UUID, the reverse
        // of the action constructor's order; keep the two apart if either signature changes.
        ChatSession previous = sessions.getPreviousSession(action.getLastLoadedSessionUUID(), action.getUserUUID());
        if (previous == null)
        {
            // When there is no earlier session, the caller still gets a SimpleResult, holding
            // null, rather than an exception.
            return new SimpleResult<DtObject>(null);
        }
        // Only the found entity's UUID is passed on, and the nested dispatch loads the object
        // again to build the returned DTO.
        return new SimpleResult<DtObject>(dispatch.execute(new GetDtObjectAction(previous.getUUID())).getObj());
    }
}
