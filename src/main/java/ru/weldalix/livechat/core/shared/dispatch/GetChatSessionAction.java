/*
 * Dispatch request to fetch one chat session by id, answered with a DtObject inside a
 * SimpleResult. The no-argument and one-argument forms pass false for the permission check.
 */
package ru.weldalix.livechat.core.shared.dispatch;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;

public class GetChatSessionAction extends ChatAction<SimpleResult<DtObject>>
{
	/**
	 * default constructor
	 */
	public GetChatSessionAction()
	{
		super(false);
	}

	public GetChatSessionAction(String aSessionUUID)
	{
		// Delegates with the permission check turned off.
		this(aSessionUUID, false);
	}

	public GetChatSessionAction(String aSessionUUID, boolean aCheckPermissions)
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
