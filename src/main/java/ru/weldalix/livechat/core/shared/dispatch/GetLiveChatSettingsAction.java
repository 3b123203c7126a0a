package ru.weldalix.livechat.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 * Получение настроек чата
 */
public class GetLiveChatSettingsAction implements Action<SimpleResult<LiveChatSettingsDto>>
{
	// default
}
