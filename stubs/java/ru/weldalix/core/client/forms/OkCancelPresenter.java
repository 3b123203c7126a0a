package ru.weldalix.core.client.forms;

import com.google.gwt.event.shared.EventBus;

import ru.weldalix.core.client.mvp.BasicPresenter;

/**
 * Stand-in of the host platform: the presenter of a dialog; apply runs onApply, cancel closes the
 * dialog, and so does unbinding.
 */
public abstract class OkCancelPresenter<D extends PropertyDialogDisplay> extends BasicPresenter<D>
{
    public OkCancelPresenter(D display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    /**
     * The apply button was pressed
     */
    public void onApply()
    {
    }

    /**
     * The cancel button was pressed
     */
    public void onCancel()
    {
        unbind();
    }

    @Override
    protected void onBind()
    {
        registerHandler(getDisplay().getApplyButton().addClickHandler(event -> onApply()));
        registerHandler(getDisplay().getCancelButton().addClickHandler(event -> onCancel()));
    }

    @Override
    protected void onUnbind()
    {
        getDisplay().destroy();
    }
}
