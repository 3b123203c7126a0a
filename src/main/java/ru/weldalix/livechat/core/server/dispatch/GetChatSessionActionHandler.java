/*
 * Reads one chat session for the chat client: the session UUID from the action is passed to a
 * generic object-read action, and the resulting DTO is wrapped unchanged. Because it runs through
 * ChatActionHandler, the read happens as the caller or as the super user, depending on the
 * action's permission flag.
 */
package ru.weldalix.livechat.core.server.dispatch;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.shared.dispatch.GetDtObjectAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.dispatch.GetChatSessionAction;

@Component
public class GetChatSessionActionHandler extends ChatActionHandler<GetChatSessionAction, SimpleResult<DtObject>>
{
    @Inject
    private Dispatch dispatch;

    @Override
    protected SimpleResult<DtObject> executeInt(GetChatSessionAction action, ExecutionContext context) throws DispatchException
    {
        GetDtObjectAction getAction = new GetDtObjectAction(action.getSessionUUID());
        return new SimpleResult<DtObject>(dispatch.execute(getAction).getObj());
    }
}
