/*
 * Singleton presenter for the signed-in user's floating chat window. Binding starts the comet
 * connection, labels the chat button and asks the server for the user's chat session. Only when
 * that reply arrives is the inner UserChatPresenter created and mounted in the window, and the
 * close, open and unread handlers registered. setUserEmployee must be called before that reply,
 * because the participant it builds is passed to both factories. Unread changes make the collapsed
 * window blink, and opening the window notifies the inner presenter through onShow.
 */
package ru.weldalix.livechat.operator.client.user.client;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.inject.Singleton;

import javax.inject.Inject;

import ru.weldalix.core.client.SecurityHelper;
import ru.weldalix.core.client.comet.CometServiceAsync;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.LiveChatOperatorMessages;
import ru.weldalix.livechat.operator.client.chatwindow.ChatWindowDisplay;
import ru.weldalix.livechat.operator.client.chatwindow.events.NewUnreadChangesEvent;
import ru.weldalix.livechat.operator.client.chatwindow.events.NewUnreadChangesEventHandler;
import ru.weldalix.livechat.operator.client.session.OperatorChatSessionServiceAsync;
import ru.weldalix.livechat.operator.client.widgets.LiveChatOperatorResources;

/**
 * Презентер для чат окна
 */
@Singleton
public class UserChatWindowPresenter extends BasicPresenter<ChatWindowDisplay> implements NewUnreadChangesEventHandler
{
    @Inject
    private UserChatPresenterFactory chatPresenterFactory;
    
    @Inject
    private UserChatDisplayFactory chatDisplayFactory;
    
    @Inject
    private OperatorChatSessionServiceAsync chatService;
    
    @Inject
    private CometServiceAsync comet;
    
    @Inject
    private SecurityHelper securityHelper;
    
    @Inject
    private LiveChatOperatorMessages messages;
    
    private ChatParticipant participant;
    
    private UserChatPresenter chatPresenter;
    
    /**
     * Конструтор
     */
    @Inject
    public UserChatWindowPresenter(ChatWindowDisplay display, EventBus eventBus, LiveChatOperatorResources resources)
    {
        super(display, eventBus);
        // инициализация стилей
        resources.operatorCss().ensureInjected();
        // стиль содержимого окна чата
        display.getContent().setStyleName(resources.operatorCss().userChatWindow());
    }
    
    /**
     * Мигать окошку общения с оператором, если оно свёрнуто
     *
     * @param enable - включить или выключить мигание
     */
    public void blink(boolean enable)
    {
        // Blinking is changed only while the window is collapsed; when the window is expanded, the
        // call does nothing.
        if (!getDisplay().isExpanded())
            getDisplay().blink(enable);
    }
    
    /** Возвращает участника чата пользователя */
    public ChatParticipant getParticipant()
    {
        return participant;
    }
    
    @Override
    public void onNewUnreadChanges(NewUnreadChangesEvent e)
    {
        // When collapsed, the window blinks while anything is unread; when expanded, the chat is
        // visible, so the unread count is reset first.
        if (!getDisplay().isExpanded())
            blink(chatPresenter.countUnreadChanges() > 0);
        else
        {
            chatPresenter.resetUnreadChanges();
            blink(chatPresenter.countUnreadChanges() > 0);
        }
    }
    
    /**
     * Инициализация авторизованного пользователя
     */
    public void setUserEmployee(DtObject user)
    {
        // The participant is keyed by the user's login property.
        participant = new ChatParticipant(user.<String> getProperty("login"));
    }
    
    @Override
    protected void onBind()
    {
        comet.start();
        getDisplay().getChatButton().setHTML(messages.onlineUnlicensedChat());
        // загрузка сессии чата пользователя с оператором
        chatService.getMyUserChatSession(securityHelper.getCurrentUser().getUUID(), new BasicCallback<DtObject>()
        {
            
            @Override
            protected void handleSuccess(DtObject value)
            {
                // инициализация окна взаимодействия с оператором
                initChatPresenter(value);
            }
        });
    }
    
    @Override
    protected void onUnbind()
    {
        // Stops the comet connection started in onBind.
        comet.stop();
    }
    
    /**
     * Инициализация окна чата
     */
    private void initChatPresenter(DtObject session)
    {
        // The display is built for the same participant that the presenter receives.
        chatPresenter = chatPresenterFactory.create(session, chatDisplayFactory.create(participant), participant);
        registerChildPresenter(chatPresenter);
        getDisplay().getContent().add(chatPresenter.getDisplay());
        
        registerHandler(getDisplay().getCloseIcon().addClickHandler(new ClickHandler()
        {
            
            @Override
            public void onClick(ClickEvent event)
            {
                getDisplay().collapse();
                // After collapsing, the window blinks as long as unread changes remain.
                getDisplay().blink(chatPresenter.countUnreadChanges() > 0);
            }
        }));
        
        registerHandler(getDisplay().getChatButton().addClickHandler(new ClickHandler()
        {
            
            @Override
            public void onClick(ClickEvent event)
            {
                getDisplay().expand();
                // The inner presenter is notified only after the window has been expanded.
                chatPresenter.onShow();
            }
        }));
        
        // The unread handler is registered only here, so onNewUnreadChanges never runs before
        // chatPresenter exists.
        addHandler(NewUnreadChangesEvent.getType(), this);
    }
}
