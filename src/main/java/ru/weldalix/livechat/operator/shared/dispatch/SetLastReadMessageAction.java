package ru.weldalix.livechat.operator.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.dispatch.EmptyResult;

/**
 * Запоминает последнее прочитанное участником сообщение сессии
 */
public class SetLastReadMessageAction implements Action<EmptyResult>
{
	/** Идентификатор сессии */
	private String sessionUUID;

	/** Идентификатор участника */
	private String participantId;

	/** Идентификатор сообщения */
	private Long messageId;

	/**
	 * Default constructor is needed for GWT serialization
	 */
	protected SetLastReadMessageAction()
	{
	}

	public SetLastReadMessageAction(String aSessionUUID, String aParticipantId, Long aMessageId)
	{
		sessionUUID = aSessionUUID;
		participantId = aParticipantId;
		messageId = aMessageId;
	}

	public String getSessionUUID()
	{
		return sessionUUID;
	}

	public String getParticipantId()
	{
		return participantId;
	}

	public Long getMessageId()
	{
		return messageId;
	}
}
