/*
 * Request to store the given chat settings, answered with a LiveChatSettingsDto. The settings
 * object can only be set through the constructor, because there is no setter.
 */
package ru.weldalix.livechat.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

public class SaveLiveChatSettingsAction implements Action<SimpleResult<LiveChatSettingsDto>>
{
	private LiveChatSettings settings;

	/**
	 * Leaves settings null.
	 */
	public SaveLiveChatSettingsAction()
	{
		// Default constructor is needed for GWT serialization
	}

	public SaveLiveChatSettingsAction(LiveChatSettings aSettings)
	{
		settings = aSettings;
	}

	public LiveChatSettings getSettings()
	{
		return settings;
	}
}
