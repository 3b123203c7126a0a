package ru.weldalix.livechat.core.shared.comet;

import com.google.gwt.event.shared.EventHandler;

/**
 * Обработчик события закрытия сессии чата
 */
public interface ChatSessionClosedEventHandler extends EventHandler
{
	/**
	 * Сам метод для выполнения операции при закрытии сессии
	 */
	void onChatSessionClosed(ChatSessionClosedEvent aEvent);
}
