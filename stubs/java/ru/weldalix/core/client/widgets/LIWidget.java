package ru.weldalix.core.client.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.ui.HTML;

/**
 * Stand-in of the host platform: an item (li) of a ULPanel with HTML content.
 */
public class LIWidget extends HTML
{
    public LIWidget()
    {
        super(Document.get().createLIElement());
    }
}
