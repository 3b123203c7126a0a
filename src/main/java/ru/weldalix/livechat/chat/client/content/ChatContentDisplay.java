/*
 * Shared display contract for chat content views, exposing a bottom height and an element to
 * stretch.
 */
package ru.weldalix.livechat.chat.client.content;

import com.google.gwt.dom.client.Element;

import ru.weldalix.core.client.mvp.Display;

public interface ChatContentDisplay extends Display
{

    public int getStickBottomHeight();

    public Element getStretchElement();

}
