package net.customware.gwt.dispatch.server;

import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;
import ru.weldalix.core.server.jta.TransactionRunner;

/**
 * Stand-in of the host platform: a handler that runs the action in a transaction, the current one
 * or a new one when there is none.
 */
public abstract class TransactionalActionHandler<A extends Action<R>, R extends Result>
        extends AbstractActionHandler<A, R>
{
    @Override
    public R execute(A action, ExecutionContext context)
    {
        return createCallableAndExecute(action, context);
    }

    public abstract R executeInTransaction(A action, ExecutionContext context) throws DispatchException;

    protected R createCallableAndExecute(A action, ExecutionContext context)
    {
        return TransactionRunner.call(TransactionRunner.TransactionType.REQUIRED,
                () -> executeInTransaction(action, context));
    }
}
