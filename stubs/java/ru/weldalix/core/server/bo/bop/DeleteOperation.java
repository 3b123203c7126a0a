package ru.weldalix.core.server.bo.bop;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationEventPublisher;

import ru.weldalix.bcp.server.events.BeforeObjectDeletedEvent;
import ru.weldalix.bcp.server.operations.context.AtomOperationContext;
import ru.weldalix.bcp.server.operations.context.IHasObjectBOContext;
import ru.weldalix.core.shared.IHasMetaInfo;

/**
 * Stand-in of the host platform: the deletion of an object: the checks, the event, the delete.
 */
public abstract class DeleteOperation<T extends IHasMetaInfo>
{
    @Inject
    private SessionFactory sessionFactory;
    @Inject
    private ApplicationEventPublisher publisher;

    public void perform(AtomOperationContext<IHasObjectBOContext<T>> ctx)
    {
        additionalCheckBeforeDelete(ctx);
        T object = ctx.getContext().getObject();
        publisher.publishEvent(new BeforeObjectDeletedEvent<T>(object));
        sessionFactory.getCurrentSession().delete(object);
    }

    protected void additionalCheckBeforeDelete(AtomOperationContext<IHasObjectBOContext<T>> ctx)
    {
    }
}
