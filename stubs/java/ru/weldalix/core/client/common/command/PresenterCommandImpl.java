package ru.weldalix.core.client.common.command;

import com.google.gwt.user.client.rpc.AsyncCallback;

import ru.weldalix.common.client.utils.CallbackDecorator;
import ru.weldalix.core.client.mvp.CallbackPresenter;

/**
 * Stand-in of the host platform: a command that opens a form on the parameter's value; the form's
 * result goes to onExecute, whose success closes the form and reaches the parameter's callback.
 * On failure the form stays open.
 */
public abstract class PresenterCommandImpl<V, R, P> extends BaseCommandImpl<V, R>
{
    public PresenterCommandImpl(CommandParam<V, R> param)
    {
        super(param);
    }

    @Override
    public void execute(final CommandParam<V, R> param)
    {
        final CallbackPresenter<V, P> presenter = getPresenter(param.getValue());
        presenter.init(param.getValue(), new AsyncCallback<P>()
        {
            @Override
            public void onFailure(Throwable caught)
            {
                param.getCallback().onFailure(caught);
            }

            @Override
            public void onSuccess(P result)
            {
                onExecute(result, new CallbackDecorator<P, R>(param.getCallback())
                {
                    @Override
                    @SuppressWarnings("unchecked")
                    public R apply(P from)
                    {
                        return (R)from;
                    }

                    @Override
                    public void onSuccess(P result)
                    {
                        presenter.unbind();
                        super.onSuccess(result);
                    }
                });
            }
        });
        presenter.bind();
    }

    protected abstract CallbackPresenter<V, P> getPresenter(V value);

    /**
     * Does the command with the form's result
     */
    protected abstract void onExecute(P result, CallbackDecorator<P, R> callback);
}
