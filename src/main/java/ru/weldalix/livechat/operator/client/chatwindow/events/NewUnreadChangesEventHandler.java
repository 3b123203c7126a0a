package ru.weldalix.livechat.operator.client.chatwindow.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Обработчик изменения непрочитанного на вкладке окна чата
 */
public interface NewUnreadChangesEventHandler extends EventHandler
{
    void onNewUnreadChanges(NewUnreadChangesEvent e);
}
