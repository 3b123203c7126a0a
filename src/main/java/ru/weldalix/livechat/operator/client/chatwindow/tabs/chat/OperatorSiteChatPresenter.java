/*
 * Presenter for a chat with a site visitor shown inside a tab. It handles session-closed and
 * session-updated events only when their UUID matches the held session. In both cases it reloads
 * the session through chatService, then either shows the closed notice and refreshes the display,
 * or fetches messages. The toolbar gets close-session and close-tab tools. Each tool receives a
 * CommandParam holding the session and a callback. Sending a message posts it, replaces the
 * session with the returned object and fetches messages again.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import com.google.gwt.event.shared.EventBus;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.assistedinject.Assisted;

import java.util.Objects;

import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;
import ru.weldalix.livechat.operator.client.chatcore.ChatBasePresenter;
import ru.weldalix.livechat.operator.client.chatwindow.events.NewUnreadChangesEvent;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTabPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatWindowTabPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.CloseChatSessionCallBack;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.OperatorChatCommandsInitializer;

/**
 * Модель панели чата с посетителем.
 * 
 */
public class OperatorSiteChatPresenter extends ChatBasePresenter<ChatBaseDisplay>
{

    /**
     * Read through get() only inside the close-tab callback, so the tab window presenter is
     * resolved each time a tab closes.
     */
    @Inject
    private Provider<ChatWindowTabPresenter> tabPresenterProvider;

    /**
     * The tab that hosts this chat. It is carried by unread-change events and passed to closeTab.
     */
    private ChatTabPresenter tabPresenter;

    /**
     * Конструктор.
     * 
     * @param chatSession
     *            сеанс чата
     * @param participant
     *            собеседник текущего пользователя
     * @param display
     *            вид
     * @param tabPresenter
     *            модель вкладки, в которой располагается чат.
     * @param eventBus
     *            шина событий
     */
    @Inject
    public OperatorSiteChatPresenter(@Assisted DtObject chatSession, @Assisted ChatParticipant participant,
            @Assisted ChatBaseDisplay display, @Assisted ChatTabPresenter tabPresenter, EventBus eventBus)
    {
        // The base class receives the display, the event bus, the session and the participant.
        super(display, eventBus, chatSession, participant);
        this.tabPresenter = tabPresenter;
    }

    @Override
    public void onChatSessionClosed(ChatSessionClosedEvent e)
    {
        // Events for other sessions are ignored. Objects.equals also treats two null UUIDs as
        // equal.
        if (!Objects.equals(session.getUUID(), e.getSessionUuid()))
        {
            return;
        }
        chatService.getChatSession(session.getUUID(), new BasicCallback<DtObject>()
        {
            @Override
            protected void handleSuccess(DtObject value)
            {
                // The session is replaced before showClosedMessage and refreshDisplay, so both
                // work from the reloaded object.
                session = value;
                showClosedMessage();
                // перерисовывает вид
                refreshDisplay();
            }
        });
    }

    @Override
    public void onSessionUpdated(ChatSessionUpdatedEvent e)
    {
        if (!Objects.equals(session.getUUID(), e.getSessionUUID()))
        {
            return;
        }
        // Uses the event's UUID, which the check above has already matched to the held session.
        chatService.getChatSession(e.getSessionUUID(), new BasicCallback<DtObject>()
        {
            @Override
            protected void handleSuccess(DtObject value)
            {
                session = value;
                recieveMessages();
            }
        });
    }

    @Override
    protected void fireUnreadMessagesEvent()
    {
        // The event carries the tab presenter passed in at creation.
        eventBus.fireEvent(new NewUnreadChangesEvent(tabPresenter));
    }

    @Override
    protected void initToolBar()
    {
        // The close-session tool gets the session and a CloseChatSessionCallBack built with the
        // display and the event bus.
        CommandParam<DtObject, DtObject> closeParam = new CommandParam<DtObject, DtObject>(session,
                new CloseChatSessionCallBack(getDisplay(), eventBus));

        // Uses the same "closeChatSession" key that OperatorChatButtonsInitializer registers a
        // button style for.
        addTool("closeChatSession", messages.close(), OperatorChatCommandsInitializer.CLOSE_CHAT_SESSION, closeParam);
        CommandParam<DtObject, DtObject> closeTabParam = new CommandParam<DtObject, DtObject>(session, new BasicCallback<DtObject>()
        {
            @Override
            protected void handleSuccess(DtObject value)
            {
                // After the close command succeeds, asks the tab window presenter to close this
                // chat's tab.
                tabPresenterProvider.get().closeTab(tabPresenter);
            }
        });
        addTool("closeChatTab", messages.closeTab(), OperatorChatCommandsInitializer.CLOSE_CHAT_TAB, closeTabParam);
        // The toolbar is bound only after both tools have been added.
        toolBar.bind();
    }

    @Override
    protected void onBind()
    {
        // The base class is bound first, and then the message history is loaded.
        super.onBind();
        recieveMessages();
    }

    @Override
    protected void sendMessage(ChatMessageDto chatMessage)
    {
        // The callback is given the display, and its handleSuccess calls super before storing the
        // returned session and fetching messages.
        chatService.postChatMessage(session.getUUID(), chatMessage, new BasicCallback<DtObject>(getDisplay())
        {
            @Override
            protected void handleSuccess(DtObject value)
            {
                super.handleSuccess(value);
                session = value;
                recieveMessages();
            }
        });
    }

    @Override
    protected void showClosedMessage()
    {
        super.showClosedMessage();
        // After the base closed notice, input is blocked so that no further messages can be typed
        // in the closed session.
        getDisplay().blockInputs();
    }

}
