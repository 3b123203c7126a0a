package ru.weldalix.core.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

import ru.weldalix.core.client.css.ButtonsCss;
import ru.weldalix.core.client.css.ZaprosCss;

/**
 * Stand-in of the host platform: the images and styles of its widgets. The host page injects the
 * styles (ensureInjected) before a client starts.
 */
public interface WidgetResources extends ClientBundle
{
    WidgetResources INSTANCE = GWT.create(WidgetResources.class);

    @Source("buttons.css")
    ButtonsCss buttons();

    @Source("green_circle.png")
    ImageResource green_circle();

    @Source("zapros.css")
    ZaprosCss zapros();
}
