package ru.weldalix.core.client.widgets.buttons;

/**
 * Stand-in of the host platform: its button.
 */
public class Button extends com.google.gwt.user.client.ui.Button
{
}
