package net.customware.gwt.dispatch.server;

import org.springframework.core.ResolvableType;

import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.Result;

/**
 * Stand-in of the host platform's version of this class: the action type is read from the
 * handler's type arguments.
 */
public abstract class AbstractActionHandler<A extends Action<R>, R extends Result> implements ActionHandler<A, R>
{
    private final Class<A> actionType;

    @SuppressWarnings("unchecked")
    protected AbstractActionHandler()
    {
        actionType = (Class<A>)ResolvableType.forClass(getClass()).as(AbstractActionHandler.class).resolveGeneric(0);
    }

    @Override
    public Class<A> getActionType()
    {
        return actionType;
    }

    @Override
    public void rollback(A action, R result, ExecutionContext context)
    {
    }
}
