package ru.weldalix.core.client.mvp;

import com.google.gwt.dom.client.Style.Cursor;
import com.google.gwt.user.client.ui.Composite;

/**
 * Stand-in of the host platform: a display made of a composite widget; while it is busy the
 * pointer shows a wait cursor over it.
 */
public abstract class CompositeDisplayImpl extends Composite implements Display
{
    @Override
    public void startProcessing()
    {
        getElement().getStyle().setCursor(Cursor.WAIT);
    }

    @Override
    public void stopProcessing()
    {
        getElement().getStyle().clearCursor();
    }
}
