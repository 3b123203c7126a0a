/*
 * Records, inside one transaction, the last new session a participant has seen. It passes the
 * action's participant id and session UUID to ChatSessionService, then answers with an
 * EmptyResult.
 */
package ru.weldalix.livechat.operator.server.dispatch;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import net.customware.gwt.dispatch.shared.DispatchException;
import ru.weldalix.core.shared.dispatch.EmptyResult;
import ru.weldalix.livechat.core.server.session.ChatSessionService;
import ru.weldalix.livechat.operator.shared.dispatch.SetLastReadSessionAction;

@Component
public class SetLastReadSessionActionHandler extends TransactionalActionHandler<SetLastReadSessionAction, EmptyResult>
{
    @Inject
    private ChatSessionService sessions;

    @Override
    public EmptyResult executeInTransaction(SetLastReadSessionAction action, ExecutionContext context)
            throws DispatchException
    {
        // Here the participant id comes before the session UUID, the opposite order from
        // setLastReadMessage; each call matches its own action's constructor.
        sessions.setLastReadSession(action.getParticipantId(), action.getSessionUUID());
        return new EmptyResult();
    }
}
