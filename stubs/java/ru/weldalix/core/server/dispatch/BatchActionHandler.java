package ru.weldalix.core.server.dispatch;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.BatchAction;
import net.customware.gwt.dispatch.shared.BatchResult;
import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;

/**
 * Stand-in of the host platform: runs the actions of a batch in order, in one transaction. With
 * ROLLBACK a failure fails the batch; otherwise it is kept in place of the result.
 */
@Component
public class BatchActionHandler extends TransactionalActionHandler<BatchAction, BatchResult>
{
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public BatchResult executeInTransaction(BatchAction action, ExecutionContext context) throws DispatchException
    {
        List<Result> results = new ArrayList<>();
        List<DispatchException> exceptions = new ArrayList<>();
        for (Action inner : action.getActions())
        {
            try
            {
                results.add(context.execute(inner));
                exceptions.add(null);
            }
            catch (DispatchException e)
            {
                if (action.getOnException() == BatchAction.OnException.ROLLBACK)
                {
                    throw e;
                }
                results.add(null);
                exceptions.add(e);
            }
        }
        return new BatchResult(results, exceptions);
    }
}
