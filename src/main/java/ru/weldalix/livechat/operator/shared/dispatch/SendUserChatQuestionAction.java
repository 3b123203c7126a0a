package ru.weldalix.livechat.operator.shared.dispatch;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.dispatch.ChatAction;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;

/**
 * Вопрос сотрудника в поддержку: открывает чат-сессию пользователя с первым сообщением
 */
public class SendUserChatQuestionAction extends ChatAction<SimpleResult<DtObject>>
{
	/** Первое сообщение */
	private ChatMessageDto message;

	/**
	 * Default constructor is needed for GWT serialization
	 */
	protected SendUserChatQuestionAction()
	{
	}

	public SendUserChatQuestionAction(ChatMessageDto aMessage, boolean aCheckPermissions)
	{
		super(aCheckPermissions);
		message = aMessage;
	}

	public ChatMessageDto getMessage()
	{
		return message;
	}
}
