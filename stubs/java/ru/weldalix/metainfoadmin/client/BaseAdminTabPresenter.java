package ru.weldalix.metainfoadmin.client;

import com.google.gwt.event.shared.EventBus;

import ru.weldalix.core.client.mvp.BasicPresenter;

/**
 * Stand-in of the host platform: the presenter of an admin page with tabs.
 */
public abstract class BaseAdminTabPresenter<D extends AdminTabDisplay> extends BasicPresenter<D>
{
    public BaseAdminTabPresenter(D display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    @Override
    protected void onBind()
    {
    }
}
