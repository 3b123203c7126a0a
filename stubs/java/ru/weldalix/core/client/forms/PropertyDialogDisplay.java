package ru.weldalix.core.client.forms;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.inject.ImplementedBy;

import ru.weldalix.core.client.mvp.Display;
import ru.weldalix.core.client.widgets.HasProperties;

/**
 * Stand-in of the host platform: a modal dialog of property rows with apply and cancel buttons.
 */
@ImplementedBy(PropertyDialogDisplayImpl.class)
public interface PropertyDialogDisplay extends Display, HasProperties
{
    /**
     * Closes the dialog for good
     */
    void destroy();

    /**
     * Shows the dialog
     */
    void display();

    HasClickHandlers getApplyButton();

    HasClickHandlers getCancelButton();

    void setCaptionText(String caption);
}
