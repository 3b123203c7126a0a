package ru.weldalix.core.server.bo.bop;

import java.util.Date;

import ru.weldalix.bcp.server.operations.context.AtomOperationContext;
import ru.weldalix.bcp.server.operations.context.IHasObjectBOContext;
import ru.weldalix.core.server.wf.HasState;

/**
 * Stand-in of the host platform: the change of an object's state.
 */
public abstract class SetStateOperation<T extends HasState> extends AttributeOperation<T, String>
{
    @Override
    protected void performWithoutCheck(AtomOperationContext<IHasObjectBOContext<T>> ctx, String oldValue,
            String newValue)
    {
        T object = ctx.getContext().getObject();
        object.setState(newValue);
        object.setStateStartTime(new Date());
    }
}
