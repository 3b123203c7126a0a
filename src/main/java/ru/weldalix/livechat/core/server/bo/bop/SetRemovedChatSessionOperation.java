/*
 * Validates marking a chat session as removed. After the inherited checks, it rejects any session
 * whose state is not "closed", reporting the session's displayable title in a localized error.
 */
package ru.weldalix.livechat.core.server.bo.bop;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.bcp.server.operations.OperationException;
import ru.weldalix.bcp.server.operations.context.AtomOperationContext;
import ru.weldalix.bcp.server.operations.context.IHasObjectBOContext;
import ru.weldalix.core.server.bo.bop.SetRemovedOperation;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;

/**
 *  Операция помечания чат сессии как удаленной
 */
@Component
public class SetRemovedChatSessionOperation extends SetRemovedOperation<ChatSession>
{
    /** Сообщения */
    @Inject
    private MessageFacade messages;

    @Override
    protected void validate(AtomOperationContext<IHasObjectBOContext<ChatSession>> ctx, Boolean oldValue, Boolean newValue)
    {
        super.validate(ctx, oldValue, newValue);

        ChatSession session = ctx.getContext().getObject();
        // A null state is rejected too, because equals is called on the literal "closed".
        if (!"closed".equals(session.getState()))
        {
            throw new OperationException(messages.getMessage("livechat.removedError",
                    new Object[] {session.getDisplayableTitle()}), true);
        }
    }
}
