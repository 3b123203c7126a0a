package ru.weldalix.bcp.server.events;

import org.springframework.context.ApplicationEvent;
import org.springframework.core.ResolvableType;
import org.springframework.core.ResolvableTypeProvider;

import ru.weldalix.core.shared.IHasMetaInfo;

/**
 * Stand-in of the host platform: published before an object is deleted; a listener refuses the
 * deletion by throwing.
 */
public class BeforeObjectDeletedEvent<T extends IHasMetaInfo> extends ApplicationEvent implements ResolvableTypeProvider
{
    private static final long serialVersionUID = 1L;

    public BeforeObjectDeletedEvent(T object)
    {
        super(object);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getSource()
    {
        return (T)super.getSource();
    }

    @Override
    public ResolvableType getResolvableType()
    {
        return ResolvableType.forClassWithGenerics(BeforeObjectDeletedEvent.class, IHasMetaInfo.class);
    }
}
