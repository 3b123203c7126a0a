package ru.weldalix.livechat.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.Result;

/**
 * basic action for chat
 */
public abstract class ChatAction<R extends Result> implements Action<R>
{
	/**
	 * Признак, что для данного взаимодействия с сервером, нужно проверить права доступа
	 */
	private boolean checkPermissions = false;

	/**
	 * Subclasses decide here whether the server must check access rights for this request.
	 */
	public ChatAction(boolean aCheckPermissions)
	{
		checkPermissions = aCheckPermissions;
	}

	/**
	 * Leaves checkPermissions false; subclasses that call no super constructor inherit that
	 * default.
	 */
	protected ChatAction()
	{
		// нужно для сериализации
	}

	public boolean isCheckPermissions()
	{
		return checkPermissions;
	}

	public void setCheckPermissions(boolean aCheckPermissions)
	{
		checkPermissions = aCheckPermissions;
	}
}
