package ru.weldalix.core.client.forms;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.ui.Focusable;

/**
 * Stand-in of the host platform: focus of form fields.
 */
public final class TabOrderHelper
{
    /**
     * Ставит (или снимает) фокус после того, как браузер отрисует текущие изменения
     */
    public static void setFocusDeffered(final Focusable widget, final boolean focused)
    {
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand()
        {
            @Override
            public void execute()
            {
                widget.setFocus(focused);
            }
        });
    }

    private TabOrderHelper()
    {
    }
}
