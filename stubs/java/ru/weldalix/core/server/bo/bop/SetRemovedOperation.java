package ru.weldalix.core.server.bo.bop;

import ru.weldalix.bcp.server.operations.context.AtomOperationContext;
import ru.weldalix.bcp.server.operations.context.IHasObjectBOContext;
import ru.weldalix.core.server.bo.AbstractCasedBO;

/**
 * Stand-in of the host platform: marking an object removed, or restoring it.
 */
public abstract class SetRemovedOperation<T extends AbstractCasedBO> extends AttributeOperation<T, Boolean>
{
    @Override
    protected void performWithoutCheck(AtomOperationContext<IHasObjectBOContext<T>> ctx, Boolean oldValue,
            Boolean newValue)
    {
        ctx.getContext().getObject().setRemoved(Boolean.TRUE.equals(newValue));
    }
}
