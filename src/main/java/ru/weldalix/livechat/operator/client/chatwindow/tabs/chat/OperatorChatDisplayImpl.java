/*
 * Builds the operator's chat panel from a UiBinder template and renders chat messages as list
 * items inside a scroll panel. The constructor injects the stylesheet and binds the template, then
 * runs init, which sets the starting sizes, adds the user property list, limits input to 512
 * characters and wires the click, key, value-change and window-resize handlers. Sending goes
 * through fireSendMessage, which fires a ChatMessageSendEvent on this widget for handlers added
 * with addChatMessageSendHandler and then clears the input. Incoming messages pass through
 * showMessages, showMessage and output. The blockInputs, startProcessing and stopProcessing
 * methods share the inputBlocked flag, so that once input is blocked it stays disabled after
 * processing ends.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.i18n.client.TimeZone;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.util.List;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.client.common.TimeZoneRegistry;
import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonToolBarDisplay;
import ru.weldalix.core.client.forms.TabOrderHelper;
import ru.weldalix.core.client.mvp.CompositeDisplayImpl;
import ru.weldalix.core.client.widgets.HasProperties;
import ru.weldalix.core.client.widgets.LIWidget;
import ru.weldalix.core.client.widgets.NauTextArea;
import ru.weldalix.core.client.widgets.PropertyList;
import ru.weldalix.core.client.widgets.ULPanel;
import ru.weldalix.core.client.widgets.WidgetResources;
import ru.weldalix.core.client.widgets.buttons.Button;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.shared.common.Formatters;
import ru.weldalix.core.shared.utils.ObjectUtils;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEvent;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEventHandler;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.LiveChatOperatorMessages;
import ru.weldalix.livechat.operator.client.widgets.LiveChatOperatorCss;
import ru.weldalix.livechat.operator.client.widgets.LiveChatOperatorResources;

/**
 * Вид панели чата с пользователем для оператора.
 * 
 */
public class OperatorChatDisplayImpl extends CompositeDisplayImpl implements OperatorChatDisplay
{
    interface OperatorChatDisplayUiBinder extends UiBinder<FlowPanel, OperatorChatDisplayImpl>
    {
    }

    /**
     * Created once through GWT.create and shared by every instance, because the field is static.
     */
    private static final OperatorChatDisplayUiBinder uiBinder = GWT.create(OperatorChatDisplayUiBinder.class);
    /**
     * The date-time pattern passed to formatDateTime for each message header: two-digit day,
     * month, four-digit year, then a 24-hour hour and minutes.
     */
    private static final String TIME_PATTERN = "dd.MM.yyyy HH:mm"; //$NON-NLS$

    @UiField
    protected FlowPanel userInfoPanel;
    @UiField
    protected FlowPanel dialogPanel;
    @UiField
    protected FlowPanel mainPanel;
    @UiField
    protected ScrollPanel scrollPanel;
    @UiField
    protected ULPanel messageList;
    @UiField
    protected FlowPanel controls;
    @UiField
    protected Button sendButton;
    @UiField
    protected NauTextArea input;
    @UiField
    protected ButtonToolBarDisplay toolBar;

    /**
     * Created in init, not by the template. addUserProperty adds entries to it and clearProperties
     * empties it.
     */
    protected PropertyList userProperties;

    /**
     * Field injection happens only after the constructor returns, so formatters and
     * timeZoneRegistry cannot be used in init. They are first read in showMessage.
     */
    @Inject
    private Formatters formatters;
    @Inject
    private TimeZoneRegistry timeZoneRegistry;

    /**
     * Its id decides which messages are drawn as the operator's own. It is set after init, which
     * does not read it.
     */
    private ChatParticipant participant;
    private LiveChatOperatorMessages messages;
    private LiveChatOperatorCss css;

    /**
     * Set by blockInputs and never cleared here. stopProcessing reads it so that the end of a
     * processing phase does not re-enable a blocked chat.
     */
    private boolean inputBlocked = false;
    /**
     * Holds the window resize handler added in init. destroy removes it so that a discarded panel
     * no longer reacts to window resizes.
     */
    private HandlerRegistration resizeRegistration;

    /**
     * Конструктор.
     * 
     * @param messages
     *            сообщения
     * @param resources
     *            ресурсы
     */
    @Inject
    public OperatorChatDisplayImpl(@Assisted ChatParticipant participant, LiveChatOperatorMessages messages, LiveChatOperatorResources resources)
    {
        // ensureInjected adds the stylesheet to the page so that the class names used by the
        // template and init take effect.
        resources.operatorCss().ensureInjected();
        this.css = resources.operatorCss();
        this.messages = messages;
        // Binds the template and fills the @UiField fields. init depends on them, so the order of
        // these two calls matters.
        initWidget(uiBinder.createAndBindUi(this));
        init();
        this.participant = participant;
    }

    @Override
    public HandlerRegistration addChatMessageSendHandler(ChatMessageSendEventHandler handler)
    {
        // The handler is registered on this widget. fireSendMessage fires its event on the same
        // widget, so handlers added here receive the typed text.
        return addHandler(handler, ChatMessageSendEvent.getType());
    }

    @Override
    public <T> HasProperties.PropertyRegistration<T> addUserProperty(HasProperties.Property<T> property)
    {
        return userProperties.add(property);
    }

    @Override
    public void blockInputs()
    {
        inputBlocked = true;
        sendButton.setEnabled(false);
        input.setEnabled(false);
    }

    @Override
    public void clearProperties()
    {
        userProperties.clearProperties();
    }

    public void destroy()
    {
        // Removes the resize handler. resizeRegistration is assigned in init, so destroy relies on
        // the constructor having finished.
        resizeRegistration.removeHandler();
    }

    @Override
    public int getContentHeight()
    {
        // Returns the rendered height of the message list itself. When messages overflow, this can
        // be larger than the scroll panel's height.
        return messageList.getOffsetHeight();
    }

    @Override
    public TextArea getInput()
    {
        return input;
    }

    @Override
    public String getMessage()
    {
        return input.getText();
    }

    @Override
    public ScrollPanel getScrollPanel()
    {
        return scrollPanel;
    }

    @Override
    public ButtonToolBarDisplay getToolBar()
    {
        return toolBar;
    }

    @Override
    public void resetInput()
    {
        input.setText(""); //$NON-NLS-1$
    }

    @Override
    public void resize()
    {
        // The scroll panel gets what is left of mainPanel after the controls and a fixed 52-pixel
        // allowance. For example, a mainPanel of 500 and controls of 100 give 348px. A negative
        // result, as when the panel has no layout yet, becomes 0.
        int messageListHeight = mainPanel.getOffsetHeight() - controls.getOffsetHeight() - 52;
        if (messageListHeight < 0)
        {
            messageListHeight = 0;
        }
        scrollPanel.setHeight(messageListHeight + "px"); //$NON-NLS-1$
        // Scrolls after the height changes so that the newest message stays in view.
        scrollPanel.scrollToBottom();
        // Matches the message area's width to the width of the input text area.
        int messageListWidth = input.getOffsetWidth();
        scrollPanel.setWidth(messageListWidth + "px"); //$NON-NLS-1$
        // The user info panel is 10px shorter than mainPanel. For example, 500 gives 490px, and a
        // negative value becomes 0.
        int userInfoPanelHeight = mainPanel.getOffsetHeight() - 10;
        if (userInfoPanelHeight < 0)
        {
            userInfoPanelHeight = 0;
        }
        userInfoPanel.setHeight(userInfoPanelHeight + "px"); //$NON-NLS-1$
    }

    @Override
    public void showError(String message)
    {
        // Shows the error as a red list item that is not marked as the operator's own. Passing an
        // empty debug id means no id is set.
        output("<span style='color: red;'>" + message + "</span>", false, ""); //$NON-NLS-1$ //$NON-NLS-2$
        scrollPanel.scrollToBottom();
    }

    @Override
    public void showMessages(List<ChatMessageDto> messages)
    {
        // Messages are appended in list order, and the panel scrolls only once at the end. An
        // empty list only triggers the scroll.
        for (ChatMessageDto msg : messages)
        {
            showMessage(msg);
        }
        scrollPanel.scrollToBottom();
    }

    @Override
    public void showSystemMessage(String message, String debugId)
    {
        // The system message is appended at the bottom. A debug id is set only when it is
        // non-empty.
        Widget li = getSystemMessage(message);
        messageList.add(li);
        if (!ObjectUtils.isEmpty(debugId))
        {
            li.ensureDebugId(debugId);
        }
        scrollPanel.scrollToBottom();
    }

    @Override
    public void showSystemMessageAtFirst(String message, String debugId)
    {
        Widget li = getSystemMessage(message);

        // The "at first" variants insert at index 0, so the last call ends up on top. Inserting A
        // and then B shows B above A. This variant also colours the text gray.
        li.getElement().getStyle().setColor("gray");
        if (!ObjectUtils.isEmpty(debugId))
        {
            li.ensureDebugId(debugId);
        }
        messageList.insert(li, 0);
    }

    @Override
    public void showTextMessageAtFirst(String message, String debugId)
    {
        HTML li = new HTML(message);
        // History lines are HTML widgets styled with historyLog, unlike the list items built by
        // output.
        li.setStyleName(css.historyLog());
        if (!ObjectUtils.isEmpty(debugId))
        {
            li.ensureDebugId(debugId);
        }
        messageList.insert(li, 0);
    }

    @Override
    public void startProcessing()
    {
        super.startProcessing();
        // Disables sending for the length of a processing phase, in addition to the toolbar.
        sendButton.setEnabled(false);
        input.setEnabled(false);
        toolBar.startProcessing();
    }

    @Override
    public void stopProcessing()
    {
        super.stopProcessing();
        // Re-enables the input and button only if blockInputs has not been called.
        input.setEnabled(!inputBlocked);
        sendButton.setEnabled(!inputBlocked);
        toolBar.stopProcessing();

        // Returns focus to the input so that the operator can keep typing after processing ends.
        TabOrderHelper.setFocusDeffered(input, true);
    }

    /**
     * Отправляет сообщения.
     */
    private void fireSendMessage()
    {
        // Text that StringUtilities.isEmptyTrim reports as empty is not sent and stays in the
        // input.
        if (!StringUtilities.isEmptyTrim(input.getText()))
        {
            // getMessage reads the same input text that was just checked, and resetInput clears it
            // only after the event has been fired.
            fireEvent(new ChatMessageSendEvent(getMessage()));
            resetInput();
        }
    }

    /**
     * Возращает системное сообщение.
     * 
     * @param message
     *            сообщение
     * @return сообщение
     */
    private Widget getSystemMessage(String message)
    {
        FlowPanel div = new FlowPanel();
        // Wraps the text in a div carrying the system-message style class and places it in a new
        // FlowPanel.
        div.getElement().setInnerHTML("<div class ='" + css.systemChatMessage() + "'>" + message + "</div>");
        return div;
    }

    /**
     * Инициализация.
     */
    private void init()
    {
        // Puts the message list inside the scroll panel and gives it a fixed starting size of 312
        // by 384 pixels. The first call to resize replaces this size.
        scrollPanel.setWidget(messageList);
        // Clears the inline position style on the scroll panel's element.
        scrollPanel.getElement().getStyle().clearPosition();
        scrollPanel.setHeight("312px"); //$NON-NLS-1$
        scrollPanel.setWidth("384px"); //$NON-NLS-1$
        // The property list is built with the left style class and two table style names from the
        // shared WidgetResources.
        userProperties = new PropertyList(css.left(), WidgetResources.INSTANCE.zapros().pageZaprosSimpleTableRowWrapperFake(),
                WidgetResources.INSTANCE.zapros().pageZaprosSimpleTable());
        userInfoPanel.add(userProperties);
        // The single send button carries both the first and the last button-group styles.
        sendButton.addStyleName(WidgetResources.INSTANCE.buttons().gButtonFirst());
        sendButton.addStyleName(WidgetResources.INSTANCE.buttons().gButtonLast());
        sendButton.setTitle(messages.send());
        sendButton.setText(messages.send());
        // Fixed debug ids are set on the send button and the input.
        DebugIdBuilder.ensureDebugId(sendButton.asWidget(), "sendMessageButton"); //$NON-NLS-1$
        DebugIdBuilder.ensureDebugId(input, "chatMessageInput"); //$NON-NLS-1$

        // The maxlength attribute limits typing to 512 characters. The value-change handler below
        // cuts longer values that still arrive.
        input.getElement().setAttribute("maxlength", "512"); //$NON-NLS-1$ //$NON-NLS-2$

        sendButton.addClickHandler(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                fireSendMessage();
            }
        });
        input.addKeyDownHandler(new KeyDownHandler()
        {
            @Override
            public void onKeyDown(KeyDownEvent event)
            {
                // Wraps the native event so that the Ctrl key state can be read.
                Event ne = Event.as(event.getNativeEvent());
                // Enter without Ctrl sends the message, but only while the send button is enabled.
                // preventDefault keeps the newline out of the input.
                if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER && !ne.getCtrlKey() && sendButton.isEnabled())
                {
                    fireSendMessage();
                    event.preventDefault();
                }
                // Ctrl+Enter inserts a newline at the cursor by hand. For example, "abcd" with the
                // cursor at 2 becomes "ab\ncd", and the cursor moves to 3.
                if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER && ne.getCtrlKey())
                {
                    int cursorPos = input.getCursorPos();
                    input.setText(input.getText().substring(0, cursorPos) + "\n" + input.getText().substring(cursorPos)); //$NON-NLS-1$
                    input.setCursorPos(cursorPos + 1);
                    event.preventDefault();
                }
            }
        });
        input.addValueChangeHandler(new ValueChangeHandler<String>()
        {

            @Override
            public void onValueChange(ValueChangeEvent<String> event)
            {
                // A value longer than 512 characters is cut to its first 512. For example, 600
                // characters become 512.
                if (event.getValue().length() > 512)
                {
                    input.setText(event.getValue().substring(0, 512));
                }
            }
        });

        // Defers resize until after the browser has finished layout, so that the offset sizes it
        // reads are current.
        resizeRegistration = Window.addResizeHandler(new ResizeHandler()
        {
            @Override
            public void onResize(ResizeEvent event)
            {
                Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand()
                {
                    @Override
                    public void execute()
                    {
                        resize();
                    }
                });
            }
        });
    }

    /**
     * Проверка, что автор сообщения - текущий участник чата.
     * 
     * @param message
     *            сообщение
     * @return true - если сообщение отправлено текущим участником, иначе false
     */
    private boolean isMyMessage(ChatMessageDto message)
    {
        // Compares the participant's id with the author's id through ObjectUtils.equals.
        return ObjectUtils.equals(participant.getId(), message.getAuthor().getId());
    }

    /**
     * Вывод сообщения в панель.
     * 
     * @param htmlText
     *            сообщение
     * @param myMessage
     *            является ли сообщение личным
     * @param debugId
     *            идентификатор
     */
    private void output(String htmlText, boolean myMessage, String debugId)
    {
        LIWidget li = new LIWidget();

        if (myMessage)
        {
            // The operator's own messages get the me style.
            li.addStyleName(css.me());
        }
        if (!ObjectUtils.isEmpty(debugId))
        {
            li.ensureDebugId(debugId);
        }
        li.setHTML(htmlText);
        messageList.add(li);
    }

    /**
     * Показывает сообщение на панели.
     * 
     * @param message
     *            сообщение
     */
    private void showMessage(ChatMessageDto message)
    {
        boolean myMessage = isMyMessage(message);
        // The operator's own messages show the messages.I() label instead of a nick. A null author
        // becomes an empty string before escaping.
        String author = myMessage ? messages.I() : message.getAuthor().getNick();

        // Uses the client time zone's id for formatting, or null when the registry has no zone.
        TimeZone tz = timeZoneRegistry.getClientTimeZone();
        String timeZoneId = tz != null ? tz.getID() : null;

        // Builds the header with the escaped author and the formatted post date, then the body.
        // The body is passed through SimpleHtmlSanitizer, and a null message becomes an empty
        // body.
        StringBuffer out = new StringBuffer("<div id='message-author' class='").append(css.top()).append("'>") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                .append(SafeHtmlUtils.htmlEscape(author == null ? "" : author)).append(" (") //$NON-NLS-1$ //$NON-NLS-2$
                .append(formatters.formatDateTime(message.getPostDate(), timeZoneId, TIME_PATTERN)).append("):</div>" //$NON-NLS-1$
                        + "<div id='message-body' class ='").append(css.chatMessage()).append("'>") //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
                .append(message.getMessage() == null ? "" : SimpleHtmlSanitizer.sanitizeHtml(message.getMessage()).asString()) //$NON-NLS-1$
                .append("</div>"); //$NON-NLS-1$
        // The list item's debug id is "message-" plus the message id. For example, id 42 gives
        // "message-42".
        output(out.toString(), myMessage, "message-" + message.getId()); //$NON-NLS-1$
    }
}
