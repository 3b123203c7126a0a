package ru.weldalix.livechat.operator.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.dispatch.EmptyResult;

/**
 * Запоминает последнюю новую чат-сессию, которую видел участник
 */
public class SetLastReadSessionAction implements Action<EmptyResult>
{
	/** Идентификатор участника */
	private String participantId;

	/** Идентификатор сессии */
	private String sessionUUID;

	/**
	 * Default constructor is needed for GWT serialization
	 */
	protected SetLastReadSessionAction()
	{
	}

	public SetLastReadSessionAction(String aParticipantId, String aSessionUUID)
	{
		participantId = aParticipantId;
		sessionUUID = aSessionUUID;
	}

	public String getParticipantId()
	{
		return participantId;
	}

	public String getSessionUUID()
	{
		return sessionUUID;
	}
}
