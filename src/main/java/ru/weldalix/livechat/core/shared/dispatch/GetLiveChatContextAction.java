package ru.weldalix.livechat.core.shared.dispatch;

import java.util.HashMap;

import ru.weldalix.core.shared.dispatch.SimpleResult;

/**
 * Задача на получение контекста чата
 */
public class GetLiveChatContextAction extends ChatAction<SimpleResult<HashMap<Object, Object>>>
{
	/**
	 * default constructor
	 */
	public GetLiveChatContextAction()
	{
		// Takes no parameters, and access rights are never checked unless the flag is set later.
		super(false);
	}
}
