package ru.weldalix.livechat.operator.server.dispatch;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import net.customware.gwt.dispatch.shared.DispatchException;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.livechat.core.server.session.ChatSessionService;
import ru.weldalix.livechat.operator.shared.dispatch.CountOfUnreadSessionsAction;

@Component
public class CountOfUnreadSessionsActionHandler
        extends TransactionalActionHandler<CountOfUnreadSessionsAction, SimpleResult<Integer>>
{
    @Inject
    private ChatSessionService sessions;

    @Override
    public SimpleResult<Integer> executeInTransaction(CountOfUnreadSessionsAction action, ExecutionContext context)
            throws DispatchException
    {
        return new SimpleResult<Integer>(sessions.getCountOfUnreadSessions(action.getParticipantId()));
    }
}
