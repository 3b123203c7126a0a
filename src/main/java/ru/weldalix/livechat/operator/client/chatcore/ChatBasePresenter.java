package ru.weldalix.livechat.operator.client.chatcore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.i18n.client.TimeZone;

import ru.weldalix.core.client.common.TimeZoneRegistry;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.content.toolbar.display.ToolBarDisplayMediator;
import ru.weldalix.core.client.content.toolbar.display.factories.ButtonFactory;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.shared.common.Formatters;
import ru.weldalix.core.shared.dispatch.EmptyResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEvent;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEventHandler;
import ru.weldalix.livechat.core.client.utils.HtmlEscapeUtils;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEventHandler;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEventHandler;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.LiveChatOperatorMessages;
import ru.weldalix.livechat.operator.client.chatwindow.events.NewUnreadChangesEvent;
import ru.weldalix.livechat.operator.client.session.OperatorChatSessionServiceAsync;

/**
 * Чат сотрудника в одной сессии: показывает сообщения после последнего показанного, считает
 * непрочитанные и отмечает прочитанные, отправляет введённое, показывает закрытие сессии.
 * Панель команд заполняет наследник (initToolBar); её кнопки видны по состоянию сессии.
 */
public abstract class ChatBasePresenter<D extends ChatBaseDisplay> extends BasicPresenter<D>
        implements ChatMessageSendEventHandler, ChatSessionUpdatedEventHandler, ChatSessionClosedEventHandler
{
    private static final String TIME_PATTERN = "dd.MM.yyyy HH:mm"; //$NON-NLS-1$

    @Inject
    protected OperatorChatSessionServiceAsync chatService;
    @Inject
    protected LiveChatOperatorMessages messages;
    @Inject
    private ButtonFactory buttonFactory;
    @Inject
    private Formatters formatters;
    @Inject
    private TimeZoneRegistry timeZoneRegistry;

    protected final ToolBarDisplayMediator<DtObject> toolBar;
    /**
     * Сессия чата (у сотрудника без открытой сессии - null)
     */
    protected DtObject session;
    /**
     * Текущий сотрудник - участник чата
     */
    protected final ChatParticipant participant;

    // ид последнего показанного сообщения
    private long lastShowedMessageId = -1;
    private int unreadCount = 0;

    protected ChatBasePresenter(D display, EventBus eventBus, DtObject session, ChatParticipant participant)
    {
        super(display, eventBus);
        this.session = session;
        this.participant = participant;
        toolBar = new ToolBarDisplayMediator<DtObject>(display.getToolBar());
    }

    /**
     * @return число непрочитанных сообщений
     */
    public int countUnreadChanges()
    {
        return unreadCount;
    }

    public boolean hasUnreadChanges()
    {
        return unreadCount > 0;
    }

    @Override
    public void onChatMessageSend(ChatMessageSendEvent event)
    {
        ChatMessageDto message = new ChatMessageDto();
        message.setAuthor(participant);
        message.setMessage(HtmlEscapeUtils.escape(event.getMessage()));
        message.setPostDate(new Date());
        sendMessage(message);
    }

    @Override
    public void onChatSessionClosed(ChatSessionClosedEvent e)
    {
        if (session == null || !session.getUUID().equals(e.getSessionUuid()))
        {
            return;
        }
        chatService.getChatSession(session.getUUID(), new BasicCallback<DtObject>()
        {
            @Override
            protected void handleSuccess(DtObject value)
            {
                setSession(value);
                showClosedMessage();
                refreshDisplay();
            }
        });
    }

    /**
     * Чат на виду: всё показанное прочитано
     */
    public void onShow()
    {
        resetUnreadChanges();
    }

    @Override
    public void onSessionUpdated(ChatSessionUpdatedEvent e)
    {
        if (session == null || !session.getUUID().equals(e.getSessionUUID()))
        {
            return;
        }
        chatService.getChatSession(session.getUUID(), new BasicCallback<DtObject>()
        {
            @Override
            protected void handleSuccess(DtObject value)
            {
                setSession(value);
                recieveMessages();
            }
        });
    }

    @Override
    public void refreshDisplay()
    {
        super.refreshDisplay();
        toolBar.refresh(session);
    }

    /**
     * Отмечает последнее показанное сообщение прочитанным
     */
    public void resetUnreadChanges()
    {
        unreadCount = 0;
        if (session != null && lastShowedMessageId >= 0)
        {
            chatService.setLastReadMessage(session.getUUID(), participant, lastShowedMessageId,
                new BasicCallback<EmptyResult>());
        }
    }

    /**
     * Добавляет на панель команд кнопку btn с надписью title, выполняющую команду cmd с параметром
     */
    protected void addTool(String btn, String title, String cmd, CommandParam<DtObject, DtObject> param)
    {
        toolBar.add(buttonFactory.create(btn, title, cmd, param));
    }

    /**
     * Сообщает об изменении числа непрочитанных сообщений
     */
    protected void fireUnreadMessagesEvent()
    {
        eventBus.fireEvent(new NewUnreadChangesEvent(null));
    }

    /**
     * @return текст о закрытии сессии
     */
    protected String getClosedMessage(DtObject session)
    {
        Date closedDate = session.getProperty("closedDate");
        TimeZone tz = timeZoneRegistry.getClientTimeZone();
        return messages.sessionClosed(closedDate == null ? ""
                : formatters.formatDateTime(closedDate, tz != null ? tz.getID() : null, TIME_PATTERN));
    }

    /**
     * Заполняет панель команд (addTool) и привязывает её
     */
    protected abstract void initToolBar();

    @Override
    protected void onBind()
    {
        registerHandler(getDisplay().addChatMessageSendHandler(this));
        addHandler(ChatSessionUpdatedEvent.getType(), this);
        addHandler(ChatSessionClosedEvent.getType(), this);
        initToolBar();
        refreshDisplay();
    }

    /**
     * Показывает сообщения сессии, пришедшие после последнего показанного, и пересчитывает
     * непрочитанные
     */
    protected void recieveMessages()
    {
        final String sessionUUID = session.getUUID();
        chatService.getMessages(sessionUUID, lastShowedMessageId, new BasicCallback<List<ChatMessageDto>>()
        {
            @Override
            protected void handleSuccess(List<ChatMessageDto> value)
            {
                // ответ на более ранний запрос мог уже показать часть этих сообщений
                List<ChatMessageDto> fresh = new ArrayList<ChatMessageDto>();
                for (ChatMessageDto message : value)
                {
                    if (message.getId() > lastShowedMessageId)
                    {
                        fresh.add(message);
                    }
                }
                if (fresh.isEmpty())
                {
                    return;
                }
                lastShowedMessageId = fresh.get(fresh.size() - 1).getId();
                getDisplay().showMessages(fresh);
                chatService.getCountOfUnreadMessage(sessionUUID, participant, new BasicCallback<Integer>()
                {
                    @Override
                    protected void handleSuccess(Integer count)
                    {
                        unreadCount = count;
                        fireUnreadMessagesEvent();
                    }
                });
            }
        });
    }

    /**
     * Отправляет сообщение текущего сотрудника
     */
    protected abstract void sendMessage(ChatMessageDto chatMessage);

    protected void setSession(DtObject session)
    {
        this.session = session;
    }

    /**
     * Показывает, что сессия закрыта
     */
    protected void showClosedMessage()
    {
        getDisplay().showSystemMessage(getClosedMessage(session), "sessionClosed"); //$NON-NLS-1$
    }
}
