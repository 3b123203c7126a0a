package ru.weldalix.core.server.dispatch;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ActionHandler;
import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;
import net.customware.gwt.dispatch.shared.UnsupportedActionException;
import ru.weldalix.commons.shared.FxException;

/**
 * Stand-in of the host platform: runs an action by the ActionHandler bean of its type. A checked
 * failure that a transaction wrapped comes out as the DispatchException it was.
 */
@Component("dispatch")
public class Dispatch implements net.customware.gwt.dispatch.server.Dispatch
{
    private final ExecutionContext context = new ExecutionContext()
    {
        @Override
        public <A extends Action<R>, R extends Result> R execute(A action) throws DispatchException
        {
            return Dispatch.this.execute(action);
        }

        @Override
        public <A extends Action<R>, R extends Result> R execute(A action, boolean allowRollback)
                throws DispatchException
        {
            return Dispatch.this.execute(action);
        }
    };

    private Map<Class<?>, ActionHandler<?, ?>> handlers;

    @Inject
    private ApplicationContext applicationContext;

    @Override
    @SuppressWarnings("unchecked")
    public <A extends Action<R>, R extends Result> R execute(A action) throws DispatchException
    {
        ActionHandler<A, R> handler = (ActionHandler<A, R>)handlers().get(action.getClass());
        if (handler == null)
        {
            throw new UnsupportedActionException(action);
        }
        try
        {
            return handler.execute(action, context);
        }
        catch (FxException e)
        {
            if (e.getCause() instanceof DispatchException)
            {
                throw (DispatchException)e.getCause();
            }
            throw e;
        }
    }

    public <A extends Action<R>, R extends Result> R executeExceptionSafe(A action)
    {
        try
        {
            return execute(action);
        }
        catch (DispatchException e)
        {
            throw new FxException(e.getMessage(), e);
        }
    }

    private synchronized Map<Class<?>, ActionHandler<?, ?>> handlers()
    {
        if (handlers == null)
        {
            handlers = new HashMap<>();
            for (ActionHandler<?, ?> handler : applicationContext.getBeansOfType(ActionHandler.class).values())
            {
                handlers.put(handler.getActionType(), handler);
            }
        }
        return handlers;
    }
}
