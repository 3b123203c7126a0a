/*
 * Request without parameters for the current user's chat info, answered with a string-keyed map.
 * The two constants name entries of that map.
 */
package ru.weldalix.livechat.core.shared.dispatch;

import java.util.HashMap;

import net.customware.gwt.dispatch.shared.Action;

import ru.weldalix.core.shared.dispatch.SimpleResult;

/**
 * Задача для получения информации о текущем пользователе
 */
public class GetCurrentUserChatInfoAction implements Action<SimpleResult<HashMap<String, Object>>>
{
	public static final String CURRENT_USER_PERMISSIONS_PARAM = "currentUserChatPermissions";
	public static final String CURRENT_EMPLOYEE_PARAM = "currentEmployee";
}
