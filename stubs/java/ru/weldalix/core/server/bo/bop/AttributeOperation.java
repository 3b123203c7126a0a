package ru.weldalix.core.server.bo.bop;

import javax.inject.Inject;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

import ru.weldalix.bcp.server.operations.context.AtomOperationContext;
import ru.weldalix.bcp.server.operations.context.IHasObjectBOContext;
import ru.weldalix.metainfo.server.spi.MetainfoServiceBean;

/**
 * Stand-in of the host platform: the operation that changes one attribute of an object of class T:
 * the check, then the change.
 */
public abstract class AttributeOperation<T, V>
{
    @Inject
    protected MetainfoServiceBean metainfoService;
    @Inject
    private SessionFactory sessionFactory;

    public void perform(AtomOperationContext<IHasObjectBOContext<T>> ctx, V oldValue, V newValue)
    {
        validate(ctx, oldValue, newValue);
        performWithoutCheck(ctx, oldValue, newValue);
    }

    protected Session getSession()
    {
        return sessionFactory.getCurrentSession();
    }

    protected abstract void performWithoutCheck(AtomOperationContext<IHasObjectBOContext<T>> ctx, V oldValue,
            V newValue);

    protected void validate(AtomOperationContext<IHasObjectBOContext<T>> ctx, V oldValue, V newValue)
    {
    }
}
