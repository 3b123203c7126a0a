package ru.weldalix.livechat.core.shared.comet;

import com.google.gwt.event.shared.EventHandler;

/**
 * Обработчик события обновления сессии чата
 */
public interface ChatSessionUpdatedEventHandler extends EventHandler
{
	/**
	 * Сам метод для обновления выбранной сессии
	 */
	void onSessionUpdated(ChatSessionUpdatedEvent aEvent);
}
