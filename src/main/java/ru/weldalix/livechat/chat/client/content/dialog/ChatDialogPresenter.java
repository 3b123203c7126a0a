/*
 * Drives the chat dialog for the session held in ChatContext: it fetches messages newer than the
 * last one shown, posts what the user sends, and closes the session on request. A successful post,
 * close or update refetch each ends in a ChatSessionLoadedEvent on the event bus. This presenter
 * handles that event too, so new messages reach the display through recieveMessages.
 * lastShowedMessageId is the state those fetches share. onBind does the first load, subscribes to
 * bus and display events and starts the comet channel; onUnbind stops it.
 */
package ru.weldalix.livechat.chat.client.content.dialog;

import com.google.common.base.Strings;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.weldalix.core.client.comet.CometServiceAsync;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.chat.client.ChatContext;
import ru.weldalix.livechat.chat.client.ChatMessages;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEvent;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEventHandler;
import ru.weldalix.livechat.core.client.events.ChatSessionLoadedEvent;
import ru.weldalix.livechat.core.client.events.ChatSessionLoadedEventHandler;
import ru.weldalix.livechat.core.client.session.ChatSessionServiceAsync;
import ru.weldalix.livechat.core.client.utils.HtmlEscapeUtils;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEventHandler;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEventHandler;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;

@Singleton
public class ChatDialogPresenter extends BasicPresenter<ChatDialogDisplay>
        implements
            ChatSessionLoadedEventHandler,
            ChatSessionUpdatedEventHandler,
            ChatMessageSendEventHandler,
            ChatSessionClosedEventHandler
{

    /**
     * Базовый для загрузки коллбэк.<br>
     * Ошибка отображается в диалоге
     */
    private abstract class ChatDialogCallback<T> implements AsyncCallback<T>
    {
        /**
         * A failure in any callback built on this class is shown in the dialog as an internal
         * error; subclasses supply onSuccess.
         */
        @Override
        public void onFailure(Throwable caught)
        {
            getDisplay().showError(chatMessages.internalError(caught.getMessage()));
        }
    }

    @Inject
    private ChatContext context;

    @Inject
    private CometServiceAsync comet;

    @Inject
    private ChatSessionServiceAsync chatService;

    @Inject
    private ChatMessages chatMessages;

    // ид последнего показанного сообщения
    private long lastShowedMessageId = -1;

    @Inject
    public ChatDialogPresenter(ChatDialogDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    @Override
    public void onChatMessageSend(ChatMessageSendEvent event)
    {
        String message = event.getMessage();
        // Null or empty text posts nothing and leaves the controls untouched.
        if (!Strings.isNullOrEmpty(message))
        {
            ChatMessageDto chatMessage = new ChatMessageDto();
            // The post date is the client's current time at sending.
            chatMessage.setPostDate(new Date());
            // Ставим экранированное сообщение
            chatMessage.setMessage(HtmlEscapeUtils.escape(message));
            // The author is the current participant, the same value the display compares against
            // to style the user's own messages.
            chatMessage.setAuthor(context.getParticipant());
            // The controls stay disabled until one of the callbacks below re-enables them.
            getDisplay().startProcessing();
            chatService.postChatMessage(context.getSession().getUUID(), chatMessage, new AsyncCallback<DtObject>()
            {
                @Override
                public void onFailure(Throwable caught)
                {
                    getDisplay().stopProcessing();
                    getDisplay().showError(chatMessages.sendError(caught.getMessage()));
                }

                @Override
                public void onSuccess(DtObject result)
                {
                    // The returned session is re-published, so the loaded-event handler fetches
                    // and shows the new message instead of it being appended locally.
                    eventBus.fireEvent(new ChatSessionLoadedEvent(result));
                    getDisplay().stopProcessing();
                }
            });
        }
    }

    @Override
    public void onChatSessionClosed(ChatSessionClosedEvent e)
    {
        DtObject dtSession = context.getSession();
        // Если твоя сессия
        if (e.getSessionUuid().equals(dtSession.getUUID()))
        {
            // Shows the end notice and disables the controls; nothing in this handler re-enables
            // them, so the dialog stays read-only afterwards.
            getDisplay().showSystemMessage("<i>" + chatMessages.chatSessionEnd() + "</i>");
            getDisplay().startProcessing();
        }
    }

    @Override
    public void onChatSessionLoaded(ChatSessionLoadedEvent e)
    {
        // Every loaded session, from any source, triggers a fetch of messages after
        // lastShowedMessageId.
        recieveMessages(e.getSession());
    }

    @Override
    public void onSessionUpdated(ChatSessionUpdatedEvent e)
    {
        DtObject dtSession = context.getSession();
        // Игнорируем ивенты, что пришли не по нашей сессии
        if (e.getSessionUUID() != null && e.getSessionUUID().equals(dtSession.getUUID()))
        {
            // The session is refetched by its UUID and re-published as a loaded event; a failure
            // is shown through ChatDialogCallback.
            chatService.getChatSession(dtSession.getUUID(), new ChatDialogCallback<DtObject>()
            {
                @Override
                public void onSuccess(DtObject result)
                {
                    eventBus.fireEvent(new ChatSessionLoadedEvent(result));
                }
            });
        }
    }

    @Override
    protected void onBind()
    {
        // Подгружаем сообщения
        recieveMessages(context.getSession());
        // Подписываемся на события
        addHandler(ChatSessionLoadedEvent.getType(), this);
        // Loaded, updated and closed events are all handled by this presenter itself through its
        // handler interfaces.
        addHandler(ChatSessionUpdatedEvent.getType(), this);
        addHandler(ChatSessionClosedEvent.getType(), this);
        // Подписываемся на событие дисплея
        registerHandler(getDisplay().addChatMessageSendHandler(this));
        // Close disables the controls and asks the service to close the session. On success the
        // controls come back and the returned session is re-published, so remaining messages get
        // fetched; on failure the controls come back and the error is shown.
        registerHandler(getDisplay().getCloseButton().addClickHandler(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                getDisplay().startProcessing();
                chatService.closeChatSession(context.getSession().getUUID(), new ChatDialogCallback<DtObject>()
                {
                    @Override
                    public void onFailure(Throwable caught)
                    {
                        getDisplay().stopProcessing();
                        super.onFailure(caught);
                    }

                    @Override
                    public void onSuccess(DtObject result)
                    {
                        getDisplay().stopProcessing();
                        eventBus.fireEvent(new ChatSessionLoadedEvent(result));
                    }
                });
            }
        }));
        // Устанавливаем гуиде активную сессию
        getDisplay().setSessionUUID(context.getSession().getUUID());
        // Запускаем комет
        comet.start();
    }

    @Override
    protected void onUnbind()
    {
        // Stops the comet channel started at the end of onBind.
        comet.stop();
    }

    /**
     * Новые сообщения, которых нет в текущей сессии
     */
    private void recieveMessages(DtObject session)
    {
        // Uses the last shown id as the starting point for the request. The callback reads the
        // field again when the response arrives, not the value that was sent.
        chatService.getMessages(session.getUUID(), lastShowedMessageId,
            new ChatDialogCallback<List<ChatMessageDto>>()
            {
                @Override
                public void onSuccess(List<ChatMessageDto> messages)
                {
                    // ответ на более ранний запрос мог уже показать часть этих сообщений
                    List<ChatMessageDto> fresh = new ArrayList<ChatMessageDto>();
                    for (ChatMessageDto message : messages)
                    {
                        // Keeps only ids above the current mark: with the mark at 5 and ids 4, 6
                        // and 7 returned, 6 and 7 stay.
                        if (message.getId() > lastShowedMessageId)
                        {
                            fresh.add(message);
                        }
                    }
                    if (!fresh.isEmpty())
                    {
                        // The mark moves to the id of the last kept message, so this relies on the
                        // service listing messages in ascending id order; in the example, it
                        // becomes 7.
                        lastShowedMessageId = fresh.get(fresh.size() - 1).getId();
                    }
                    // An empty list is still passed on, and the display then only scrolls to the
                    // bottom.
                    getDisplay().showMessages(fresh);
                }
            });
    }

}
