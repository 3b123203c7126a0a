package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import com.google.gwt.event.shared.EventBus;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.assistedinject.Assisted;

import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;
import ru.weldalix.livechat.operator.client.chatcore.HistoryChatPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.events.NewUnreadChangesEvent;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTabPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatWindowTabPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.CloseChatSessionCallBack;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.OperatorChatCommandsInitializer;

/**
 * Модель панели чата оператора с сотрудником: над перепиской - прежние сессии сотрудника
 */
public class OperatorUserChatPresenter extends HistoryChatPresenter<ChatBaseDisplay>
{
    @Inject
    private Provider<ChatWindowTabPresenter> tabPresenterProvider;

    private final ChatTabPresenter tabPresenter;

    /**
     * @param chatSession - сеанс чата
     * @param participant - текущий оператор
     * @param display - вид
     * @param tabPresenter - модель вкладки, в которой располагается чат
     */
    @Inject
    public OperatorUserChatPresenter(@Assisted DtObject chatSession, @Assisted ChatParticipant participant,
            @Assisted ChatBaseDisplay display, @Assisted ChatTabPresenter tabPresenter, EventBus eventBus)
    {
        super(chatSession, participant, display, eventBus);
        this.tabPresenter = tabPresenter;
    }

    @Override
    protected void fireUnreadMessagesEvent()
    {
        eventBus.fireEvent(new NewUnreadChangesEvent(tabPresenter));
    }

    @Override
    protected String getUserUUID()
    {
        return session.<DtObject> getProperty("userEmployee").getUUID(); //$NON-NLS-1$
    }

    @Override
    protected void initToolBar()
    {
        addTool("closeChatSession", messages.close(), OperatorChatCommandsInitializer.CLOSE_CHAT_SESSION, //$NON-NLS-1$
            new CommandParam<DtObject, DtObject>(session, new CloseChatSessionCallBack(getDisplay(), eventBus)));
        addTool("closeChatTab", messages.closeTab(), OperatorChatCommandsInitializer.CLOSE_CHAT_TAB, //$NON-NLS-1$
            new CommandParam<DtObject, DtObject>(session, new BasicCallback<DtObject>()
            {
                @Override
                protected void handleSuccess(DtObject value)
                {
                    tabPresenterProvider.get().closeTab(tabPresenter);
                }
            }));
        toolBar.bind();
    }

    @Override
    protected void sendMessage(ChatMessageDto chatMessage)
    {
        chatService.postChatMessage(session.getUUID(), chatMessage, new BasicCallback<DtObject>(getDisplay())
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
    protected void showClosedMessage()
    {
        super.showClosedMessage();
        getDisplay().blockInputs();
    }
}
