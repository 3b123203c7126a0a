package ru.weldalix.core.client.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.ui.HTML;

/**
 * Stand-in of the host platform: the caption (label) of a form field, with HTML content.
 */
public class LabelWidget extends HTML
{
    public LabelWidget()
    {
        super(Document.get().createLabelElement());
    }
}
