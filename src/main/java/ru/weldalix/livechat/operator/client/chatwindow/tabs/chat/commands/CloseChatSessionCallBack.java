/*
 * Callback for the close-session request that, on success, broadcasts a ChatSessionClosedEvent
 * with the returned session's UUID over the event bus so that listeners can react. The display is
 * only stored and handed out through getDisplay.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands;

import com.google.gwt.event.shared.EventBus;

import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.mvp.Display;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;

/**
 * Коллбэк для команды <B>закрыть сессию чата</B>.
 */
public class CloseChatSessionCallBack extends BasicCallback<DtObject> {
    private Display display;

    private EventBus eventBus;

    public CloseChatSessionCallBack(Display display, EventBus eventBus)
    {
        this.display = display;
        this.eventBus = eventBus;
    }

    public Display getDisplay()
    {
        return display;
    }

    /**
     * The returned DtObject must be non-null, because its UUID is read to identify the closed
     * session in the fired event.
     */
    @Override
    protected void handleSuccess(DtObject value)
    {
        // оповещаем о закрытии сессии
        eventBus.fireEvent(new ChatSessionClosedEvent("", value.getUUID()));
    }
}
