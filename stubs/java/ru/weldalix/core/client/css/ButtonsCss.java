package ru.weldalix.core.client.css;

import com.google.gwt.resources.client.CssResource;

/**
 * Stand-in of the host platform: the styles of its buttons.
 */
public interface ButtonsCss extends CssResource
{
    String closeBtn();

    String deleteBtn();

    String gButtonFirst();

    String gButtonLast();
}
