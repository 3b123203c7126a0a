/*
 * Request for the message list of a chat session, answered with a list of ChatMessageDto. Besides
 * the session id, it carries the id of the last read message. That id stays -1 unless the
 * two-argument constructor or the setter changes it, so -1 is the value when none was given.
 */
package ru.weldalix.livechat.core.shared.dispatch;

import java.util.List;

import net.customware.gwt.dispatch.shared.Action;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;

/**
 * Действие для получения списка сообщений
 */
public class GetListMessagesAction implements Action<SimpleResult<List<ChatMessageDto>>>
{
	/**
	 * идентификатор сессии для полученя сообщений
	 */
	private String sessionUUID;

	/**
	 * идентификатор последнего прочитанного сообщения
	 */
	private long lastReadMessageId = -1;

	public GetListMessagesAction()
	{
		// empty
	}

	/**
	 * Простой конструктор
	 */
	public GetListMessagesAction(String aSessionUUID)
	{
		sessionUUID = aSessionUUID;
	}

	public GetListMessagesAction(String aSessionUUID, long aLastReadMessageId)
	{
		sessionUUID = aSessionUUID;
		// Stores the value through the setter with no range check, so any long is accepted,
		// including -1.
		setLastReadMessageId(aLastReadMessageId);
	}

	public String getSessionUUID()
	{
		return sessionUUID;
	}

	public void setSessionUUID(String aSessionUUID)
	{
		sessionUUID = aSessionUUID;
	}

	public long getLastReadMessageId()
	{
		return lastReadMessageId;
	}

	public void setLastReadMessageId(long aId)
	{
		lastReadMessageId = aId;
	}
}
