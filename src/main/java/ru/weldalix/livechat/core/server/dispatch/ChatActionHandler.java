/*
 * Base for the chat action handlers. executeInTransaction is final, so subclasses supply only
 * executeInt, and the base decides under which identity it runs. When the action asks for
 * permission checks, executeInt runs directly as the current user; otherwise it is wrapped in a
 * Callable and handed to the authorization runner.
 */
package ru.weldalix.livechat.core.server.dispatch;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;

import ru.weldalix.core.server.autorize.AuthorizationRunnerService;
import ru.weldalix.livechat.core.shared.dispatch.ChatAction;

public abstract class ChatActionHandler<A extends ChatAction<R>, R extends Result> extends TransactionalActionHandler<A, R>
{
    @Inject
    private AuthorizationRunnerService authorizeRunner;

    @SuppressWarnings("unchecked")
    @Override
    public final R executeInTransaction(final A action, final ExecutionContext context) throws DispatchException
    {
        if (action.isCheckPermissions())
            return executeInt(action, context);
        // Without permission checks the action runs as the site chat super user
        return (R) authorizeRunner.callAsSuperUser("siteChat", null, new Callable<R>()
        {
            @Override
            public R call() throws Exception
            {
                return executeInt(action, context);
            }
        });
    }

    /**
     * Subclasses implement the action here. It may run either as the caller or as the super user,
     * so it must not assume which.
     */
    protected abstract R executeInt(A action, ExecutionContext context) throws DispatchException;
}
