package ru.weldalix.core.client.mvp;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Stand-in of the host platform: a callback that shows its display busy until the answer comes,
 * hands a result to handleSuccess and tells the user of a failure.
 */
public class BasicCallback<T> implements AsyncCallback<T>
{
    private final Display display;

    public BasicCallback()
    {
        this(null);
    }

    public BasicCallback(Display display)
    {
        this.display = display;
        if (display != null)
        {
            display.startProcessing();
        }
    }

    @Override
    public void onFailure(Throwable caught)
    {
        stopProcessing();
        handleFailure(caught.getMessage(), String.valueOf(caught));
    }

    @Override
    public void onSuccess(T result)
    {
        stopProcessing();
        handleSuccess(result);
    }

    protected void handleFailure(String msg, String details)
    {
        GWT.log(details);
        Window.alert(msg);
    }

    protected void handleSuccess(T value)
    {
    }

    private void stopProcessing()
    {
        if (display != null)
        {
            display.stopProcessing();
        }
    }
}
