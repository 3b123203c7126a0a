/*
 * Request to add a message to a session's message list, answered with a DtObject inside a
 * SimpleResult. It carries the session id and the message DTO. Only the three-argument constructor
 * passes a permission flag to ChatAction.
 */
package ru.weldalix.livechat.core.shared.dispatch;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;

/**
 * Задача на отправку сообщения (добавление сообщения в список сообщений сессии)
 */
public class PostChatMessageAction extends ChatAction<SimpleResult<DtObject>>
{
	private ChatMessageDto message;

	private String sessionUUID;

	/**
	 * Implicitly calls the protected ChatAction constructor, so checkPermissions keeps its false
	 * default.
	 */
	public PostChatMessageAction(String aSessionUUID, ChatMessageDto aMessage)
	{
		sessionUUID = aSessionUUID;
		message = aMessage;
	}

	public PostChatMessageAction(String aSessionUUID, ChatMessageDto aMessage, boolean aCheckPermissions)
	{
		super(aCheckPermissions);
		sessionUUID = aSessionUUID;
		message = aMessage;
	}

	@SuppressWarnings("unused")
	protected PostChatMessageAction()
	{
		// Default constructor is needed for GWT serialization
	}

	public ChatMessageDto getMessage()
	{
		return message;
	}

	public String getSessionUUID()
	{
		return sessionUUID;
	}

	public void setMessage(ChatMessageDto aMessage)
	{
		message = aMessage;
	}

	public void setSessionUUID(String sessionUUID)
	{
		this.sessionUUID = sessionUUID;
	}
}
