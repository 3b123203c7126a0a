/*
 * Drives the question form. A click on send clears old errors and validates the three fields, then
 * either disables the form and dispatches a SendChatQuestionAction or re-lays out the chat so the
 * new error labels fit. The values are HTML-escaped and sent with the session id and the chat's
 * online-mode flag. On success the returned object is published as a ChatSessionLoadedEvent; on
 * failure an error appears under the question. The form is re-enabled in both cases.
 */
package ru.weldalix.livechat.chat.client.content.question;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Singleton;

import javax.inject.Inject;

import net.customware.gwt.dispatch.client.DispatchAsync;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.client.SessionHelper;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.chat.client.ChatContext;
import ru.weldalix.livechat.chat.client.ChatDisplay;
import ru.weldalix.livechat.chat.client.ChatMessages;
import ru.weldalix.livechat.core.client.events.ChatSessionLoadedEvent;
import ru.weldalix.livechat.core.client.utils.HtmlEscapeUtils;
import ru.weldalix.livechat.core.shared.dispatch.SendChatQuestionAction;

@Singleton
public class QuestionPresenter extends BasicPresenter<QuestionDisplay>
{
	@Inject
	private ChatMessages chatMessages;

	@Inject
	private DispatchAsync dispatch;

	@Inject
	private SessionHelper sessionHelper;

	@Inject
	private ChatDisplay chatDisplay;

	@Inject
	private ChatContext chatContext;

	@Inject
	public QuestionPresenter(QuestionDisplay display, EventBus eventBus)
	{
		super(display, eventBus);
	}

	/* (non-Javadoc)
	 * @see ru.weldalix.core.client.mvp.BasicPresenter#onBind()
	 */
	@Override
	protected void onBind()
	{
		registerHandler(getDisplay().getSendButton().addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event)
			{
				// Clearing first stops errors from an earlier click staying on fields that are now
				// valid.
				getDisplay().clearErrors();

				if (isValid())
				{
					getDisplay().startProcessing();

					sendQuestion();
				}
				else
				{
					// The visible error labels change the form's height, so the chat layout is
					// recomputed.
					chatDisplay.resize();
				}
			}
		}));
	}

	/**
	 * Checks every field instead of stopping at the first failure, so all errors show at once. A
	 * blank or whitespace-only value gets the required message; otherwise a length over the limit
	 * gets the length message. For example, a 513-character question fails and one of 512 passes.
	 */
	private boolean isValid()
	{
		boolean valid = true;

		if (StringUtilities.isEmptyTrim(getDisplay().getQuestion()))
		{
			getDisplay().questionError(chatMessages.requiredField());

			valid = false;
		}
		else if (getDisplay().getQuestion().length() > 512)
		{
			getDisplay().questionError(chatMessages.fieldLengthError(512));

			valid = false;
		}

		if (StringUtilities.isEmptyTrim(getDisplay().getName()))
		{
			getDisplay().nameError(chatMessages.requiredField());

			valid = false;
		}
		else if (getDisplay().getName().length() > 64)
		{
			getDisplay().nameError(chatMessages.fieldLengthError(64));

			valid = false;
		}

		if (StringUtilities.isEmptyTrim(getDisplay().getEmail()))
		{
			getDisplay().emailError(chatMessages.requiredField());

			valid = false;
		}
		else if (getDisplay().getEmail().length() > 64)
		{
			getDisplay().emailError(chatMessages.fieldLengthError(64));

			valid = false;
		}

		return valid;
	}

	private void sendQuestion()
	{
		// Escaping happens after validation, so the length limits apply to the raw text and the
		// escaped values may be longer.
		SendChatQuestionAction action = new SendChatQuestionAction(HtmlEscapeUtils.escape(getDisplay().getQuestion()),
				HtmlEscapeUtils.escape(getDisplay().getName()), HtmlEscapeUtils.escape(getDisplay().getEmail()),
				sessionHelper.getSessionId(), chatContext.isOnlineMode());

		dispatch.execute(action, new AsyncCallback<SimpleResult<DtObject>>()
		{
			@Override
			public void onFailure(Throwable caught)
			{
				// Re-enables the form so the user can retry. The send error is shown under the
				// question field, and the chat layout is recomputed for its height.
				getDisplay().stopProcessing();

				getDisplay().questionError(chatMessages.sendDuringError());

				chatDisplay.resize();
			}

			@Override
			public void onSuccess(SimpleResult<DtObject> result)
			{
				// The server's returned object is passed on the event bus to whatever loads the
				// chat session.
				eventBus.fireEvent(new ChatSessionLoadedEvent(result.get()));

				getDisplay().stopProcessing();
			}
		});
	}
}
