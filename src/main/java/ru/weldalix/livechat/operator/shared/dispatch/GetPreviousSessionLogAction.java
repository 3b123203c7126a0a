package ru.weldalix.livechat.operator.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Запрос предыдущей сессии пользователя с логом переписки: сессии перед последней загруженной,
 * или последней, если загруженной нет
 */
public class GetPreviousSessionLogAction implements Action<SimpleResult<DtObject>>
{
	/** UUID сотрудника, начавшего сессии */
	private String userUUID;

	/** UUID последней загруженной сессии */
	private String lastLoadedSessionUUID;

	/**
	 * Default constructor is needed for GWT serialization
	 */
	protected GetPreviousSessionLogAction()
	{
	}

	public GetPreviousSessionLogAction(String aUserUUID, String aLastLoadedSessionUUID)
	{
		userUUID = aUserUUID;
		lastLoadedSessionUUID = aLastLoadedSessionUUID;
	}

	public String getUserUUID()
	{
		return userUUID;
	}

	public String getLastLoadedSessionUUID()
	{
		return lastLoadedSessionUUID;
	}
}
