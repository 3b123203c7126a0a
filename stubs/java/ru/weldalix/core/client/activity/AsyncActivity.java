package ru.weldalix.core.client.activity;

import javax.inject.Inject;
import javax.inject.Provider;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;

import ru.weldalix.core.client.mvp.BasicPresenter;

/**
 * Stand-in of the host platform: the activity of a place. If the check allows it, a new presenter
 * is made, given the place and bound, and its display fills the page's content; stopping unbinds
 * it.
 */
public class AsyncActivity<P extends BasicPresenter<?> & ActivityPresenter<?>, C extends DefaultActivityCheck>
        extends AbstractActivity
{
    private final Provider<P> presenterProvider;
    private final C check;
    private Place place;
    private P presenter;

    @Inject
    public AsyncActivity(Provider<P> presenterProvider, C check)
    {
        this.presenterProvider = presenterProvider;
        this.check = check;
    }

    @Override
    public String mayStop()
    {
        return presenter == null ? null : presenter.mayStop();
    }

    @Override
    public void onStop()
    {
        if (presenter != null)
        {
            presenter.unbind();
            presenter = null;
        }
    }

    public void setPlace(Place place)
    {
        this.place = place;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void start(AcceptsOneWidget panel, EventBus eventBus)
    {
        if (check.isAllowed(place))
        {
            presenter = presenterProvider.get();
            ((ActivityPresenter)presenter).init(place);
            presenter.bind();
            panel.setWidget(presenter.getDisplay());
        }
    }
}
