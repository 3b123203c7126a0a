/*
 * Dispatch request to close the chat session given by its id, answered with a DtObject inside a
 * SimpleResult. The permission-check flag is false unless the three-way constructor passes it.
 */
package ru.weldalix.livechat.core.shared.dispatch;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Запрос на закрытие сессии чата
 */
public class CloseChatSessionAction extends ChatAction<SimpleResult<DtObject>>
{
	/**
	 * default constructor
	 */
	public CloseChatSessionAction()
	{
		// The session id stays null until setSessionUUID is called.
		super(false);
	}

	public CloseChatSessionAction(String aSessionUUID)
	{
		this(aSessionUUID, false);
	}

	public CloseChatSessionAction(String aSessionUUID, boolean aCheckPermissions)
	{
		super(aCheckPermissions);
		sessionUUID = aSessionUUID;
	}

	/** Идентификатор сессии */
	private String sessionUUID;

	public String getSessionUUID()
	{
		return sessionUUID;
	}

	public void setSessionUUID(String aSessionUUID)
	{
		sessionUUID = aSessionUUID;
	}
}
