package ru.weldalix.core.client.widgets;

import com.google.gwt.user.client.ui.TextArea;

/**
 * Stand-in of the host platform: its multi-line text field.
 */
public class NauTextArea extends TextArea
{
}
