/*
 * Renders the chat dialog as a list of HTML items above an input area with send and close buttons,
 * and turns the user's typing into ChatMessageSendEvent firings. The constructor binds the
 * UiBinder template, then init sets labels, debug ids, the 512-character limit and the key and
 * click handlers. Incoming messages are formatted by showMessage and appended through output, and
 * the list is scrolled once per batch. startProcessing and stopProcessing toggle all three
 * controls together, so a pending request blocks both typing and sending.
 */
package ru.weldalix.livechat.chat.client.content.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Singleton;

import java.util.List;

import javax.inject.Inject;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.client.forms.TabOrderHelper;
import ru.weldalix.core.client.mvp.CompositeDisplayImpl;
import ru.weldalix.core.client.widgets.LIWidget;
import ru.weldalix.core.client.widgets.ULPanel;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.shared.utils.ObjectUtils;
import ru.weldalix.livechat.chat.client.ChatContext;
import ru.weldalix.livechat.chat.client.ChatMessages;
import ru.weldalix.livechat.chat.client.widgets.ChatCss;
import ru.weldalix.livechat.chat.client.widgets.ChatResources;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEvent;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEventHandler;
import ru.weldalix.livechat.core.client.utils.HtmlEscapeUtils;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;

@Singleton
public class ChatDialogDisplayImpl extends CompositeDisplayImpl implements ChatDialogDisplay
{

    interface ChatDialogDisplayUiBinder extends UiBinder<FlowPanel, ChatDialogDisplayImpl>
    {
    }

    /**
     * Pattern for the post time in each message header: day.month.year, then 24-hour hours and
     * minutes.
     */
    private static DateTimeFormat TIME_FORMAT = DateTimeFormat.getFormat("dd.MM.yyyy HH:mm");

    private static final ChatDialogDisplayUiBinder uiBinder = GWT.create(ChatDialogDisplayUiBinder.class);

    @UiField
    protected FlowPanel dialogPanel;

    @Inject
    private ChatContext context;

    @UiField
    protected FlowPanel controls;

    @UiField
    protected ULPanel messageList;

    @UiField
    protected Button sendButton;

    @UiField
    protected Button closeButton;

    @UiField
    protected TextArea input;

    /**
     * Holds the active session UUID, written by setSessionUUID.
     */
    @UiField
    protected Hidden sessionUUID;

    private ChatMessages messages;
    private ChatCss css;

    @Inject
    public ChatDialogDisplayImpl(ChatResources resources, ChatMessages messages)
    {
        // initWidget must come first: it fills the @UiField widgets that the lines below and init
        // use.
        initWidget(uiBinder.createAndBindUi(this));
        this.css = resources.chatCss();
        this.messages = messages;
        // Injects the stylesheet so the css class names take effect before any message is
        // rendered.
        resources.chatCss().ensureInjected();
        init();
    }

    @Override
    public HandlerRegistration addChatMessageSendHandler(ChatMessageSendEventHandler handler)
    {
        // Registers on this widget's own handler manager, so the events fired by fireSendMessage
        // reach handlers added here.
        return addHandler(handler, ChatMessageSendEvent.getType());
    }

    @Override
    public Button getCloseButton()
    {
        return closeButton;
    }

    @Override
    public int getStickBottomHeight()
    {
        // Height of the controls block plus a fixed 15 pixels; for example, controls 40 pixels
        // tall give 55.
        return controls.getOffsetHeight() + 15;
    }

    @Override
    public Element getStretchElement()
    {
        return dialogPanel.getElement();
    }

    @Override
    public void setSessionUUID(String sessionUUID)
    {
        this.sessionUUID.setValue(sessionUUID);
    }

    @Override
    public void showError(String message)
    {
        // Added with no author header and without the own-message style; the text is inserted as
        // HTML.
        output("<span style='color: red;'>" + message + "</span>", false);
        messageList.scrollToBottom();
    }

    @Override
    public void showMessages(List<ChatMessageDto> messages)
    {
        // Each message is appended in list order, and the list scrolls once after the whole batch
        // rather than once per item.
        for (ChatMessageDto msg : messages)
        {
            showMessage(msg);
        }
        messageList.scrollToBottom();
    }

    @Override
    public void showSystemMessage(String message)
    {
        LIWidget li = new LIWidget();
        // The text is inserted as HTML inside a message-styled div, with no author line.
        li.setHTML("<div class ='" + css.message() + "'>" + message + "</div>");
        messageList.add(li);
        messageList.scrollToBottom();
    }

    @Override
    public void startProcessing()
    {
        super.startProcessing();
        // Sending, closing and typing are disabled together, so no second request can start from
        // this view while one is pending.
        sendButton.setEnabled(false);
        closeButton.setEnabled(false);
        input.setEnabled(false);
    }

    @Override
    public void stopProcessing()
    {
        super.stopProcessing();
        input.setEnabled(true);
        sendButton.setEnabled(true);
        closeButton.setEnabled(true);
        // Focus returns to the input in a deferred step, after the input has been re-enabled.
        TabOrderHelper.setFocusDeffered(input, true);
    }

    private void fireSendMessage()
    {
        // Sends nothing when StringUtilities.isEmptyTrim rejects the text. Otherwise the event
        // carries the raw, unescaped text, and the field is cleared only after the event has been
        // fired.
        if (!StringUtilities.isEmptyTrim(input.getText()))
        {
            fireEvent(new ChatMessageSendEvent(getMessage()));
            resetInput();
        }
    }

    private String getMessage()
    {
        return this.input.getText();
    }

    /**
     * Инициализирует нужные значения и навешивает обработчики событий
     */
    private void init()
    {
        sendButton.setTitle(messages.send());
        sendButton.setText(messages.send());

        DebugIdBuilder.ensureDebugId(sendButton, "sendMessageButton");

        closeButton.setTitle(messages.close());
        closeButton.setText(messages.close());

        DebugIdBuilder.ensureDebugId(closeButton, "close");

        // Caps typing at 512 characters in the browser; the value-change handler below applies the
        // same limit in code.
        input.getElement().setAttribute("maxlength", "512");

        DebugIdBuilder.ensureDebugId(input, "chatMessageInput");

        sendButton.addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                fireSendMessage();
            }
        });

        input.addKeyDownHandler(new KeyDownHandler()
        {
            public void onKeyDown(KeyDownEvent event)
            {
                Event ne = Event.as(event.getNativeEvent());
                // Plain Enter sends instead of inserting a newline, but only while the send button
                // is enabled; otherwise the key keeps its default behaviour.
                if ((event.getNativeKeyCode() == KeyCodes.KEY_ENTER) && !ne.getCtrlKey() && sendButton.isEnabled())
                {
                    fireSendMessage();
                    event.preventDefault();
                }
                // Ctrl+Enter inserts the newline by hand at the cursor and suppresses the key's
                // default: with text "ab" and the cursor at 1, the text becomes "a\nb" and the
                // cursor moves to 2.
                if ((event.getNativeKeyCode() == KeyCodes.KEY_ENTER) && ne.getCtrlKey())
                {
                    int cursorPos = input.getCursorPos();
                    input.setText(input.getText().substring(0, cursorPos) + "\n" + input.getText().substring(cursorPos));
                    input.setCursorPos(cursorPos + 1);
                    event.preventDefault();
                }
            }
        });

        input.addValueChangeHandler(new ValueChangeHandler<String>()
        {
            public void onValueChange(ValueChangeEvent<String> event)
            {
                // A value longer than 512 characters is cut to its first 512; for example, a
                // 600-character value keeps indices 0 to 511.
                if (event.getValue().length() > 512)
                {
                    input.setText(event.getValue().substring(0, 512));
                }
            }
        });
        DebugIdBuilder.ensureDebugId(sessionUUID, "sessionUUID");
    }

    private boolean isMyMessage(ChatMessageDto message)
    {
        // A message is the user's own when its author equals the context's participant, as
        // compared by ObjectUtils.equals.
        return ObjectUtils.equals(context.getParticipant(), message.getAuthor());
    }

    /**
     * Appends one list item holding the given HTML and adds the own-message style for the user's
     * messages. It does not scroll, so callers must.
     */
    private void output(String htmltext, boolean myMessage)
    {
        LIWidget li = new LIWidget();
        if (myMessage)
        {
            li.addStyleName(css.me());
        }
        li.setHTML(htmltext);
        messageList.add(li);
    }

    private void resetInput()
    {
        this.input.setText("");
    }

    private void showMessage(ChatMessageDto message)
    {
        boolean myMessage = isMyMessage(message);
        // Own messages are labelled with the localized I() text; other authors' nicks are
        // HTML-escaped before they go into the header.
        String author = myMessage ? messages.I() : HtmlEscapeUtils.escape(message.getAuthor().getNick());
        // Builds a header div with the author and formatted post time, then a message div whose
        // body is passed through SimpleHtmlSanitizer; a null body gives an empty div.
        output(
            "<div class='" + css.top() + "'>" + author + " (" + TIME_FORMAT.format(message.getPostDate())
                    + "):</div>" + "<div class ='" + css.message() + "'>"
                    + (message.getMessage() == null ? "" : SimpleHtmlSanitizer.sanitizeHtml(message.getMessage()).asString())
                    + "</div>",
            myMessage);
    }
}
