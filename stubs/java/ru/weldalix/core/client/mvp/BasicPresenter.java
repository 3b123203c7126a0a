package ru.weldalix.core.client.mvp;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.web.bindery.event.shared.HandlerRegistration;

/**
 * Stand-in of the host platform: a presenter over its display. bind() runs onBind() once;
 * unbind() unbinds the child presenters, removes the registered handlers and runs onUnbind().
 */
public abstract class BasicPresenter<D extends Display>
{
    /**
     * A child presenter bound through its parent: unregister() unbinds it and forgets it
     */
    public static class PresenterRegistration
    {
        private final BasicPresenter<?> parent;
        private final BasicPresenter<?> child;

        PresenterRegistration(BasicPresenter<?> parent, BasicPresenter<?> child)
        {
            this.parent = parent;
            this.child = child;
        }

        public void unregister()
        {
            parent.children.remove(this);
            child.unbind();
        }
    }

    protected final EventBus eventBus;
    protected final D display;
    private final List<HandlerRegistration> handlers = new ArrayList<HandlerRegistration>();
    private final List<PresenterRegistration> children = new ArrayList<PresenterRegistration>();
    private boolean bound = false;

    public BasicPresenter(D display, EventBus eventBus)
    {
        this.display = display;
        this.eventBus = eventBus;
    }

    public void bind()
    {
        if (!bound)
        {
            bound = true;
            onBind();
        }
    }

    public D getDisplay()
    {
        return display;
    }

    public boolean isBound()
    {
        return bound;
    }

    /**
     * Shows the current state again: the child presenters refresh theirs
     */
    public void refreshDisplay()
    {
        for (PresenterRegistration child : new ArrayList<PresenterRegistration>(children))
        {
            child.child.refreshDisplay();
        }
    }

    public void unbind()
    {
        if (bound)
        {
            bound = false;
            for (PresenterRegistration child : new ArrayList<PresenterRegistration>(children))
            {
                child.unregister();
            }
            for (HandlerRegistration handler : handlers)
            {
                handler.removeHandler();
            }
            handlers.clear();
            onUnbind();
        }
    }

    /**
     * Подписывает обработчик на событие шины до отвязки презентера
     */
    protected <H extends EventHandler> void addHandler(GwtEvent.Type<H> type, H handler)
    {
        registerHandler(eventBus.addHandler(type, handler));
    }

    protected abstract void onBind();

    protected void onUnbind()
    {
    }

    /**
     * Запоминает и привязывает дочерний презентер, он отвязывается вместе с этим
     */
    protected PresenterRegistration registerChildPresenter(BasicPresenter<?> child)
    {
        return registerChildPresenter(child, true);
    }

    /**
     * Запоминает дочерний презентер (и привязывает его, если bind), он отвязывается вместе с этим
     */
    protected PresenterRegistration registerChildPresenter(BasicPresenter<?> child, boolean bind)
    {
        PresenterRegistration registration = new PresenterRegistration(this, child);
        children.add(registration);
        if (bind)
        {
            child.bind();
        }
        return registration;
    }

    /**
     * Обработчик снимается при отвязке презентера
     */
    protected void registerHandler(HandlerRegistration registration)
    {
        handlers.add(registration);
    }
}
