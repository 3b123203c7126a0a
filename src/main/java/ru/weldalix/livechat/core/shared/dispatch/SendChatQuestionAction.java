/*
 * Request to submit a question to the chat, answered with a DtObject inside a SimpleResult. It
 * carries the message text, the author's name, id and email, and an online-mode flag. Neither
 * constructor passes a permission flag to ChatAction, so that check stays false.
 */
package ru.weldalix.livechat.core.shared.dispatch;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Задача для отправки вопроса в чат
 */
public class SendChatQuestionAction extends ChatAction<SimpleResult<DtObject>>
{
	private String message;
	private String email;
	private String authorId;
	private String authorName;

	private boolean onlineMode = false;

	/**
	 * конструктор с сообщением, данными автора и признаком онлайн-режима
	 */
	public SendChatQuestionAction(String aMessage, String aAuthorName, String aEmail, String aAuthorID, boolean aOnlineMode)
	{
		// The parameter order differs from the field order. Callers pass message, author name,
		// email, author id, then mode, so swapping the email and id arguments would compile
		// silently.
		message = aMessage;
		email = aEmail;
		authorId = aAuthorID;
		authorName = aAuthorName;
		onlineMode = aOnlineMode;
	}

	@SuppressWarnings("unused")
	protected SendChatQuestionAction()
	{
		// Default constructor is needed for GWT serialization
	}

	public String getAuthorId()
	{
		return authorId;
	}
	public String getAuthorName()
	{
		return authorName;
	}
	public String getEmail()
	{
		return email;
	}
	public String getMessage()
	{
		return message;
	}
	public boolean isOnlineMode()
	{
		return onlineMode;
	}
	public void setAuthorId(String aAuthorId)
	{
		authorId = aAuthorId;
	}
	public void setAuthorName(String aAuthorName)
	{
		authorName = aAuthorName;
	}
	public void setEmail(String aEmail)
	{
		email = aEmail;
	}
	public void setMessage(String aMessage)
	{
		message = aMessage;
	}
	public void setOnlineMode(boolean aOnlineMode)
	{
		onlineMode = aOnlineMode;
	}
}
