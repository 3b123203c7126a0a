package ru.weldalix.metainfoadmin.client.attributes;

import com.google.inject.ImplementedBy;

import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonToolBarDisplay;
import ru.weldalix.core.client.mvp.Display;
import ru.weldalix.core.client.widgets.HasProperties;

/**
 * Stand-in of the host platform: a titled block of an admin page, a toolbar over property rows.
 */
@ImplementedBy(InfoDisplayImpl.class)
public interface InfoDisplay extends Display, HasProperties
{
    ButtonToolBarDisplay getToolBar();

    void hideTitle();

    void setTitle(String title);
}
