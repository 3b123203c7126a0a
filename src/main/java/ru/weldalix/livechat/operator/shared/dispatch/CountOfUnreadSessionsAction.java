package ru.weldalix.livechat.operator.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.dispatch.SimpleResult;

/**
 * Запрос количества новых (зарегистрированных) чат-сессий, которые участник ещё не видел
 */
public class CountOfUnreadSessionsAction implements Action<SimpleResult<Integer>>
{
	/** Идентификатор участника */
	private String participantId;

	/**
	 * Default constructor is needed for GWT serialization
	 */
	protected CountOfUnreadSessionsAction()
	{
	}

	public CountOfUnreadSessionsAction(String aParticipantId)
	{
		participantId = aParticipantId;
	}

	public String getParticipantId()
	{
		return participantId;
	}
}
