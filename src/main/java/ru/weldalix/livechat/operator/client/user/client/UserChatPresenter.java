/*
 * Drives the signed-in user's own chat with operators on top of the shared history chat logic.
 * Sending works with or without a session: the first message creates the session on the server,
 * and later messages post into it. Either reply replaces the held session before new messages are
 * fetched. The toolbar carries a close command whose parameter has to follow the current session,
 * so setSession updates both.
 */
package ru.weldalix.livechat.operator.client.user.client;

import com.google.gwt.event.shared.EventBus;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import ru.weldalix.core.client.SecurityHelper;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;
import ru.weldalix.livechat.operator.client.chatcore.HistoryChatPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.CloseChatSessionCallBack;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.OperatorChatCommandsInitializer;

/**
 * Презентер чата пользователя
 */
public class UserChatPresenter extends HistoryChatPresenter<ChatBaseDisplay>
{
    @Inject
    private SecurityHelper securityHelper;
    
    /**
     * Created in initToolBar; setSession writes into it, so initToolBar has to run before any
     * setSession call.
     */
    private CommandParam<DtObject,DtObject> closeParam = null;
    
    /**
     * Конструктор
     */
    @Inject
    public UserChatPresenter(@Assisted DtObject chatSession, @Assisted ChatParticipant participant,
            @Assisted ChatBaseDisplay display, EventBus eventBus)
    {
        super(chatSession, participant, display, eventBus);
    }
    
    @Override
    protected String getClosedMessage(DtObject session)
    {
        // The session argument is not used; the closing text is built with an empty string.
        return messages.sessionClosed("");
    }
    
    @Override
    protected String getUserUUID()
    {
        return securityHelper.getCurrentUser().getUUID();
    }
    
    @Override
    protected void initToolBar()
    {
        // The close callback works through this presenter's display and event bus; the value
        // starts as the current session, which is null until the first message creates one.
        closeParam = new CommandParam<DtObject,DtObject>(session, new CloseChatSessionCallBack(getDisplay(), eventBus));
        closeParam.setValue(session);
        addTool("closeChatSession", this.messages.close(), OperatorChatCommandsInitializer.CLOSE_CHAT_SESSION, closeParam);
        // The toolbar is bound only after the close tool has been added.
        toolBar.bind();
    }
    
    @Override
    protected void sendMessage(ChatMessageDto chatMessage)
    {
        // A null session means no chat exists yet, so the message goes out as a new question that
        // opens one.
        if (session == null)
        {
            chatService.sendUserChatQuestion(chatMessage, new BasicCallback<DtObject>(getDisplay())
            {
                
                @Override
                protected void handleSuccess(DtObject value)
                {
                    super.handleSuccess(value);
                    UserChatPresenter.this.setSession(value);
                    
                    // The display is refreshed only in this branch, right after a session first
                    // appears.
                    refreshDisplay();
                    
                    recieveMessages();
                }
            });
        }
        else
        {
            // With an existing session, the message is posted by the session's UUID, and the
            // returned session becomes the current one.
            chatService.postChatMessage(session.getUUID(), chatMessage, new BasicCallback<DtObject>(getDisplay())
            {
                
                @Override
                protected void handleSuccess(DtObject value)
                {
                    super.handleSuccess(value);
                    UserChatPresenter.this.setSession(value);
                    
                    recieveMessages();
                }
            });
        }
    }
    
    @Override
    protected void setSession(DtObject session)
    {
        this.session = session;
        closeParam.setValue(session);
    }
}
