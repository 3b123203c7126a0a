package ru.weldalix.livechat.operator.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

/**
 * Оператор берёт новую чат-сессию на сопровождение
 */
public class MaintainChatSessionAction implements Action<SimpleResult<DtObject>>
{
	/** Идентификатор сессии */
	private String sessionUuid;

	/** Оператор: участник с его логином */
	private ChatParticipant participant;

	/**
	 * Default constructor is needed for GWT serialization
	 */
	protected MaintainChatSessionAction()
	{
	}

	public MaintainChatSessionAction(String aSessionUuid, ChatParticipant aParticipant)
	{
		sessionUuid = aSessionUuid;
		participant = aParticipant;
	}

	public String getSessionUuid()
	{
		return sessionUuid;
	}

	public ChatParticipant getParticipant()
	{
		return participant;
	}
}
