package ru.weldalix.livechat.operator.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.dispatch.SimpleResult;

/**
 * Запрос количества непрочитанных участником сообщений чат-сессии
 */
public class GetCountOfUnreadMessagesAction implements Action<SimpleResult<Integer>>
{
	/** Идентификатор сессии */
	private String sessionUUID;

	/** Идентификатор участника */
	private String participantId;

	/**
	 * Default constructor is needed for GWT serialization
	 */
	protected GetCountOfUnreadMessagesAction()
	{
	}

	public GetCountOfUnreadMessagesAction(String aSessionUUID, String aParticipantId)
	{
		sessionUUID = aSessionUUID;
		participantId = aParticipantId;
	}

	public String getSessionUUID()
	{
		return sessionUUID;
	}

	public String getParticipantId()
	{
		return participantId;
	}
}
