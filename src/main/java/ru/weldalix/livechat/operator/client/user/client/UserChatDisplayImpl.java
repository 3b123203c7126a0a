/*
 * Builds the user's chat window widget from a UiBinder template: a toolbar, a scrollable list of
 * messages, and an input area with a send button. Typed text leaves the view only as a
 * ChatMessageSendEvent, fired by the button or by Enter, which a presenter receives through
 * addChatMessageSendHandler. The presenter in turn pushes content back through the show methods.
 * Chat messages and errors are appended at the bottom and scrolled into view, while history and
 * system notes can be prepended at the top. startProcessing and stopProcessing lock and unlock the
 * input, button and toolbar around requests.
 */
package ru.weldalix.livechat.operator.client.user.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.i18n.client.TimeZone;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Event;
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
import ru.weldalix.core.client.widgets.LIWidget;
import ru.weldalix.core.client.widgets.NauTextArea;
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
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;
import ru.weldalix.livechat.operator.client.widgets.LiveChatOperatorCss;
import ru.weldalix.livechat.operator.client.widgets.LiveChatOperatorResources;

/**
 * Реализация вью окна чата пользователя
 */
public class UserChatDisplayImpl extends CompositeDisplayImpl implements ChatBaseDisplay
{
    interface UserChatDisplayUiBinder extends UiBinder<FlowPanel, UserChatDisplayImpl> {/**/}
    
    private static final UserChatDisplayUiBinder uiBinder = GWT.create(UserChatDisplayUiBinder.class);
    
    /**
     * Format for post dates in message headers: day, month, four-digit year, then 24-hour hours
     * and minutes.
     */
    private static final String TIME_PATTERN = "dd.MM.yyyy HH:mm";
    
    /** Основная панель, содержащая тулбар, список сообщений и поле для ввода */
    @UiField
    protected FlowPanel mainPanel;
    /** Поле для ввода сообщения и кнопка */
    @UiField
    protected FlowPanel controls;
    /** Скролл текущего списка сообщений */
    @UiField
    protected ScrollPanel scrollPanel;
    /** Список сообщений */
    @UiField
    protected ULPanel messageList;
    /** Кнопка отправить сообщение */
    @UiField
    protected Button sendButton;
    /** Текстовое поле для ввода сообщения */
    @UiField
    protected NauTextArea input;
    /** Тулбар чатходовых действий */
    @UiField
    protected ButtonToolBarDisplay toolBar;
    
    /**
     * Formatters and TimeZoneRegistry are field-injected, so they are set only after the
     * constructor returns; only showMessage reads them.
     */
    @Inject
    private Formatters formatters;
    @Inject
    private TimeZoneRegistry timeZoneRegistry;
    
    /**
     * Participant whose id marks messages as own in isMyMessage; it is assigned after init(),
     * which does not read it.
     */
    private ChatParticipant participant;
    private LiveChatOperatorMessages messages;
    private LiveChatOperatorCss css;
    
    /**
     * Конструктор
     */
    @Inject
    public UserChatDisplayImpl(@Assisted ChatParticipant participant, LiveChatOperatorMessages messages,
            LiveChatOperatorResources resources)
    {
        // The stylesheet is injected before the template is bound, so its class names take effect
        // once widgets appear; css keeps the same bundle for the class names used when building
        // messages.
        resources.operatorCss().ensureInjected();
        css = resources.operatorCss();
        this.messages = messages;
        // Binding must come before init(), because init() configures the @UiField widgets that
        // createAndBindUi assigns.
        initWidget(uiBinder.createAndBindUi(this));
        init();
        this.participant = participant;
    }
    
    @Override
    public HandlerRegistration addChatMessageSendHandler(ChatMessageSendEventHandler handler)
    {
        return addHandler(handler, ChatMessageSendEvent.getType());
    }
    
    @Override
    public void blockInputs()
    {
        // Unlike startProcessing, this leaves the toolbar active, and a later stopProcessing
        // re-enables both controls.
        sendButton.setEnabled(false);
        input.setEnabled(false);
    }
    
    public void destroy()
    {}
    
    @Override
    public int getContentHeight()
    {
        // Returns the height of the message list itself, not of the fixed-height scroll panel
        // around it, so callers can compare content height with the visible area.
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
        input.setText("");
    }
    
    @Override
    public void showError(String message)
    {
        // Wraps the message in a red span and appends it like a chat message not marked as own;
        // the empty debug id means none is set.
        output("<span style='color: red;'>" + message + "</span>", false, "");
        scrollPanel.scrollToBottom();
    }
    
    @Override
    public void showMessages(List<ChatMessageDto> messages)
    {
        // Appends each message in list order, then scrolls once at the end; an empty list only
        // scrolls.
        for (ChatMessageDto msg : messages)
        {
            showMessage(msg);
        }
        scrollPanel.scrollToBottom();
    }
    
    @Override
    public void showSystemMessage(String message, String debugId)
    {
        // Appended at the bottom and scrolled into view, like a regular message.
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
        // Prepended system notes are shown in gray, and the scroll position is left as it is.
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
        // The text becomes the item's HTML as given, is styled as history, and is inserted above
        // all existing items.
        HTML li = new HTML(message);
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
        // Locks both input controls and the toolbar while a request runs; stopProcessing reverses
        // each step.
        super.startProcessing();
        sendButton.setEnabled(false);
        input.setEnabled(false);
        toolBar.startProcessing();
    }
    
    @Override
    public void stopProcessing()
    {
        super.stopProcessing();
        input.setEnabled(true);
        sendButton.setEnabled(true);
        toolBar.stopProcessing();
        // Focus is returned to the input in a deferred call, once the re-enabled field can accept
        // it.
        TabOrderHelper.setFocusDeffered(input, true);
    }
    
    /**
     * Возбуждение сообщения о посылке сообщения
     */
    private void fireSendMessage()
    {
        // Blank or whitespace-only text, e.g. three spaces, is not sent and the field is left
        // unchanged; otherwise the untrimmed text is fired and the field is cleared.
        if (!StringUtilities.isEmptyTrim(input.getText()))
        {
            fireEvent(new ChatMessageSendEvent(getMessage()));
            resetInput();
        }
    }
    
    private Widget getSystemMessage(String message)
    {
        FlowPanel div = new FlowPanel();
        // Wraps the text in an inner div with the system message style; the text is inserted as
        // HTML.
        div.getElement().setInnerHTML("<div class ='" + css.systemChatMessage() + "'>" + message + "</div>");
        return div;
    }
    
    private void init()
    {
        // Puts the message list inside the scroll panel and fixes the panel's height at 312px, so
        // a long chat scrolls instead of growing the window.
        scrollPanel.setWidget(messageList);
        scrollPanel.setHeight("312px");
        sendButton.getElement().getStyle().setMarginTop(4, Style.Unit.PX);
        sendButton.addStyleName(WidgetResources.INSTANCE.buttons().gButtonFirst());
        sendButton.addStyleName(WidgetResources.INSTANCE.buttons().gButtonLast());
        sendButton.setTitle(messages.send());
        sendButton.setText(messages.send());
        DebugIdBuilder.ensureDebugId(sendButton.asWidget(), "sendMessageButton");
        DebugIdBuilder.ensureDebugId(input, "chatMessageInput");
        // The maxlength attribute caps typing at 512 characters; the value change handler below
        // cuts longer values to the same limit.
        input.getElement().setAttribute("maxlength", "512");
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
                Event ne = Event.as(event.getNativeEvent());
                // Plain Enter sends the message and suppresses the default newline, but only while
                // the send button is enabled; with the button disabled, neither branch runs and
                // the browser's default behaviour stays.
                if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER && !ne.getCtrlKey() && sendButton.isEnabled())
                {
                    fireSendMessage();
                    event.preventDefault();
                }
                // Ctrl+Enter inserts the newline by hand at the cursor: with text abc and the
                // cursor at 1, the text becomes a, newline, bc, and the cursor moves to 2.
                if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER && ne.getCtrlKey())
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
            
            @Override
            public void onValueChange(ValueChangeEvent<String> event)
            {
                // A value longer than 512 characters, e.g. 600, is replaced with its first 512.
                if (event.getValue().length() > 512)
                {
                    input.setText(event.getValue().substring(0, 512));
                }
            }
        });
    }
    
    /**
     * Относится ли сообщение к текущему сотруднику
     */
    private boolean isMyMessage(ChatMessageDto message)
    {
        // A message is own when its author id equals the id of the participant this view was
        // created for.
        return ObjectUtils.equals(participant.getId(), message.getAuthor().getId());
    }
    
    /**
     * Выводит сообщение в чат в список последних
     */
    private void output(String htmlText, boolean myMessage, String debugId)
    {
        // Own messages get the css.me() style; the debug id is set only when non-empty, so
        // showError's empty string sets none.
        LIWidget li = new LIWidget();
        if (myMessage)
        {
            li.addStyleName(css.me());
        }
        if (!ObjectUtils.isEmpty(debugId))
        {
            li.ensureDebugId(debugId);
        }
        li.setHTML(htmlText);
        messageList.add(li);
    }
    
    private void showMessage(ChatMessageDto message)
    {
        boolean myMessage = isMyMessage(message);
        String author = myMessage ? messages.I() : message.getAuthor().getNick();
        // The post date is formatted in the client time zone when the registry has one, and
        // otherwise with a null zone id.
        TimeZone tz = timeZoneRegistry.getClientTimeZone();
        String timeZoneId = tz != null ? tz.getID() : null;
        // The author name is HTML-escaped, and the body is passed through SimpleHtmlSanitizer,
        // which keeps only a basic set of tags; a null body becomes empty.
        StringBuffer out = new StringBuffer("<div id='message-author' class='").append(css.top()).append("'>")
                .append(SafeHtmlUtils.htmlEscape(author == null ? "" : author)).append(" (")
                .append(formatters.formatDateTime(message.getPostDate(), timeZoneId, TIME_PATTERN))
                .append("):</div>").append("<div id='message-body' class ='").append(css.chatMessage()).append("'>")
                .append(message.getMessage() == null ? "" : SimpleHtmlSanitizer.sanitizeHtml(message.getMessage()).asString())
                .append("</div>");
        // The debug id joins message- with the message id, e.g. message-42 for id 42.
        output(out.toString(), myMessage, "message-" + message.getId());
    }
    
}
