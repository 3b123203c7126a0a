/*
 * GWT widget that renders the question form. UiBinder supplies the panels and the send button, and
 * init then builds a title, an input and a hidden error label for each field and adds them to that
 * field's container. Each error method marks its container with the error style and shows its
 * label, and clearErrors undoes this for all three fields. startProcessing and stopProcessing
 * switch the inputs and the button together, so the form cannot be edited or sent again while a
 * request runs. Two layout methods give the chat layout the element to stretch and a bottom
 * height.
 */
package ru.weldalix.livechat.chat.client.content.question;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Singleton;

import javax.inject.Inject;

import ru.weldalix.core.client.mvp.CompositeDisplayImpl;
import ru.weldalix.core.client.widgets.LabelWidget;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.livechat.chat.client.ChatMessages;
import ru.weldalix.livechat.chat.client.widgets.ChatCss;
import ru.weldalix.livechat.chat.client.widgets.ChatResources;

@Singleton
public class QuestionDisplayImpl extends CompositeDisplayImpl implements QuestionDisplay
{
	interface QuestionDisplayUiBinder extends UiBinder<FlowPanel, QuestionDisplayImpl>
	{
	}

	private static final QuestionDisplayUiBinder uiBinder = GWT.create(QuestionDisplayUiBinder.class);

	@UiField
	protected FlowPanel questionPanel;

	@UiField
	protected Button send;

	@UiField
	protected FlowPanel questionContainer;

	@UiField
	protected FlowPanel fieldsContainer;

	@UiField
	protected FlowPanel nameContainer;

	@UiField
	protected FlowPanel emailContainer;

	private ChatCss css;

	private ChatMessages messages;

	private LabelWidget questionTitle = new LabelWidget();

	private LabelWidget nameTitle = new LabelWidget();

	private LabelWidget emailTitle = new LabelWidget();

	private HTML questionError = new HTML();

	private HTML nameError = new HTML();

	private HTML emailError = new HTML();

	private TextArea question = new TextArea();

	private TextBox name = new TextBox();

	private TextBox email = new TextBox();

	@Inject
	public QuestionDisplayImpl(ChatMessages messages, ChatResources resources)
	{
		// Must run first: it fills the @UiField panels and button that init() adds widgets to.
		initWidget(uiBinder.createAndBindUi(this));

		// Injects the stylesheet into the page; the class names taken from css below have no
		// visual effect until this has run.
		resources.chatCss().ensureInjected();

		css = resources.chatCss();
		this.messages = messages;

		init();
	}

	@Override
	public void clearErrors()
	{
		emailContainer.removeStyleName(css.error());
		nameContainer.removeStyleName(css.error());
		questionContainer.removeStyleName(css.error());

		emailError.setVisible(false);
		questionError.setVisible(false);
		nameError.setVisible(false);
	}

	@Override
	public void emailError(String message)
	{
		emailContainer.addStyleName(css.error());

		// The message is set as HTML, so any markup in it is rendered rather than shown as text.
		emailError.setHTML(message);
		emailError.setVisible(true);
	}

	@Override
	public String getEmail()
	{
		return email.getText();
	}

	@Override
	public String getName()
	{
		return name.getText();
	}

	@Override
	public String getQuestion()
	{
		return question.getText();
	}

	@Override
	public Button getSendButton()
	{
		return send;
	}

	@Override
	public int getStickBottomHeight()
	{
		// Height of the name and email block plus a fixed 35 pixels; for example, a 120-pixel
		// block gives 155.
		return fieldsContainer.getOffsetHeight() + 35;
	}

	@Override
	public Element getStretchElement()
	{
		return questionContainer.getElement();
	}

	@Override
	public void nameError(String message)
	{
		nameContainer.addStyleName(css.error());

		nameError.setHTML(message);
		nameError.setVisible(true);
	}

	@Override
	public void questionError(String message)
	{
		questionContainer.addStyleName(css.error());

		questionError.setHTML(message);
		questionError.setVisible(true);
	}

	@Override
	public void startProcessing()
	{
		super.startProcessing();
		// The send button and all three inputs are disabled together, and stopProcessing
		// re-enables the same set.
		send.setEnabled(false);
		question.setEnabled(false);
		name.setEnabled(false);
		email.setEnabled(false);
	}

	@Override
	public void stopProcessing()
	{
		super.stopProcessing();
		send.setEnabled(true);
		question.setEnabled(true);
		name.setEnabled(true);
		email.setEnabled(true);
	}

	private void init()
	{
		// Starts with every error label hidden and no container in the error style.
		clearErrors();

		// The title is set as HTML: the localized label followed by an asterisk styled with the
		// big class.
		questionTitle.setHTML(messages.question() + " <span class=" + css.big() + ">*</span>");

		// TextArea has no setMaxLength, so the browser limit is set as a DOM attribute; 512
		// matches the presenter's length check.
		question.getElement().setAttribute("maxlength", "512");
		question.setVisibleLines(4);

		questionError.addStyleName(css.errorMessage());

		questionContainer.add(questionTitle);
		questionContainer.add(question);
		questionContainer.add(questionError);

		// Gives the input a stable debug id so it can be located in the page.
		DebugIdBuilder.ensureDebugId(question, "question");

		nameTitle.setHTML(messages.name() + " <span class=" + css.big() + ">*</span>");

		// 64 matches the limit the presenter checks for both name and email.
		name.setMaxLength(64);

		nameError.addStyleName(css.errorMessage());

		nameContainer.add(nameTitle);
		nameContainer.add(name);
		nameContainer.add(nameError);

		DebugIdBuilder.ensureDebugId(name, "username");

		emailTitle.setHTML(messages.email() + " <span class=" + css.big() + ">*</span>");

		email.setMaxLength(64);

		emailError.addStyleName(css.errorMessage());

		emailContainer.add(emailTitle);
		emailContainer.add(email);
		emailContainer.add(emailError);

		DebugIdBuilder.ensureDebugId(email, "email");

		// The same localized text serves as both the caption and the tooltip.
		send.setText(messages.send());
		send.setTitle(messages.send());

		DebugIdBuilder.ensureDebugId(send, "sendMessageButton");
	}
}
