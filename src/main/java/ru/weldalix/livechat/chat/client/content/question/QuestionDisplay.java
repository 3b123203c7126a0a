/*
 * View contract for the question form: the presenter reads the three field values, listens on the
 * send button, and shows or clears a per-field error message.
 */
package ru.weldalix.livechat.chat.client.content.question;

import com.google.gwt.user.client.ui.Button;
import com.google.inject.ImplementedBy;

import ru.weldalix.livechat.chat.client.content.ChatContentDisplay;

@ImplementedBy(QuestionDisplayImpl.class)
public interface QuestionDisplay extends ChatContentDisplay
{
	void clearErrors();

	void emailError(String message);

	String getEmail();

	String getName();

	String getQuestion();

	Button getSendButton();

	void nameError(String message);

	void questionError(String message);
}
