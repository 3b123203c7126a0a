/*
 * Guards the deletion of a chat session. Before the inherited delete goes ahead, it rejects any
 * session not in the "closed" state. It then removes the session's stored messages and last-read
 * records by UUID through ChatSessionDao.
 */
package ru.weldalix.livechat.core.server.bo.bop;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import ru.weldalix.bcp.server.operations.OperationException;
import ru.weldalix.bcp.server.operations.context.AtomOperationContext;
import ru.weldalix.bcp.server.operations.context.IHasObjectBOContext;
import ru.weldalix.core.server.bo.bop.DeleteOperation;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSessionDao;

@Component
public class DeleteSiteChatSessionOperation extends DeleteOperation<ChatSession>
{
    private static final Logger LOG = LoggerFactory.getLogger(DeleteSiteChatSessionOperation.class);

    @Inject
    private MessageFacade messages;

    @Inject
    private ChatSessionDao chatSessionDao;

    @Override
    protected void additionalCheckBeforeDelete(AtomOperationContext<IHasObjectBOContext<ChatSession>> ctx)
    {
        // The inherited checks run first, so their failures are reported before this state check.
        super.additionalCheckBeforeDelete(ctx);

        ChatSession obj = ctx.getContext().getObject();

        // A null state is rejected too, because equals is called on the literal "closed".
        if (!"closed".equals(obj.getState()))
        {
            throw new OperationException(messages.getMessage("livechat.deleteError",
                    new Object[] { obj.getDisplayableTitle() }), true);
        }

        // Dependent rows are removed only after the state check passes, so a rejected delete
        // leaves them in place.
        int countDeletedMessages = chatSessionDao.deleteMessages(ctx.getContext().getObject().getUUID());
        int countDeletedLastReadSession = chatSessionDao
                .deleteLastReadSession(ctx.getContext().getObject().getUUID());
        // The guard skips building the log strings when debug logging is off.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Delete " + countDeletedMessages + " rows from tbl_sys_chat_message "
                      + "for chatSession with uuid = " + ctx.getContext().getObject().getUUID());
            LOG.debug("Delete " + countDeletedLastReadSession + " rows from tbl_sys_chat_lr_session "
                      + "for chatSession with uuid = " + ctx.getContext().getObject().getUUID());
        }
    }
}
