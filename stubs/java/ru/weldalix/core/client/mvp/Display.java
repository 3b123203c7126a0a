package ru.weldalix.core.client.mvp;

import com.google.gwt.user.client.ui.IsWidget;

/**
 * Stand-in of the host platform: the view of a presenter, a widget that can show that it is busy.
 */
public interface Display extends IsWidget
{
    void startProcessing();

    void stopProcessing();
}
