package ru.weldalix.livechat.operator.client.chatwindow;

import java.util.List;

import javax.inject.Inject;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.inject.Singleton;

import ru.weldalix.core.client.SecurityHelper;
import ru.weldalix.core.client.comet.CometServiceAsync;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.utils.UuidHelper;
import ru.weldalix.livechat.core.shared.Constants;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.LiveChatOperatorMessages;
import ru.weldalix.livechat.operator.client.chatwindow.events.ChatSessionMaintainedEvent;
import ru.weldalix.livechat.operator.client.chatwindow.events.ChatSessionMaintainedEventHandler;
import ru.weldalix.livechat.operator.client.chatwindow.events.NewUnreadChangesEvent;
import ru.weldalix.livechat.operator.client.chatwindow.events.NewUnreadChangesEventHandler;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTabPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatWindowTabPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.OperatorSiteChatTabPresenterFactory;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.OperatorUserChatTabPresenterFactory;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.NewChatSessionsPresenter;
import ru.weldalix.livechat.operator.client.session.OperatorChatSessionServiceAsync;

/**
 * Окно чата оператора: вкладка новых обращений и по вкладке на каждую сопровождаемую им сессию
 * (с посетителем сайта или с сотрудником). Пока окно привязано, работает комет. Свёрнутое окно
 * мигает, если на вкладках есть непрочитанное.
 */
@Singleton
public class ChatWindowPresenter extends BasicPresenter<ChatWindowDisplay>
        implements ChatSessionMaintainedEventHandler, NewUnreadChangesEventHandler
{
    @Inject
    private ChatWindowTabPresenter tabs;
    @Inject
    private NewChatSessionsPresenter newChatSessions;
    @Inject
    private OperatorSiteChatTabPresenterFactory siteChatTabFactory;
    @Inject
    private OperatorUserChatTabPresenterFactory userChatTabFactory;
    @Inject
    private OperatorChatSessionServiceAsync chatService;
    @Inject
    private CometServiceAsync comet;
    @Inject
    private SecurityHelper securityHelper;
    @Inject
    private LiveChatOperatorMessages messages;

    private ChatParticipant participant;

    @Inject
    public ChatWindowPresenter(ChatWindowDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    /**
     * @return текущий оператор - участник чатов
     */
    public ChatParticipant getParticipant()
    {
        return participant;
    }

    @Override
    public void onChatSessionMaintained(ChatSessionMaintainedEvent e)
    {
        openTab(e.getSession(), true);
    }

    @Override
    public void onNewUnreadChanges(NewUnreadChangesEvent e)
    {
        ChatTabPresenter tab = e.getTab();
        if (getDisplay().isExpanded() && tabs.isSelected(tab))
        {
            tab.resetUnreadChanges();
        }
        tabs.refreshTitle(tab);
        getDisplay().blink(!getDisplay().isExpanded() && tabs.hasUnreadChanges());
    }

    /**
     * Оператор - вошедший сотрудник (UUID, login)
     */
    public void setUserEmployee(DtObject user)
    {
        participant = new ChatParticipant(user.<String> getProperty("login")); //$NON-NLS-1$
    }

    @Override
    protected void onBind()
    {
        getDisplay().getChatButton().setHTML(messages.onlineChat());
        getDisplay().getContent().add(tabs.getDisplay());
        registerChildPresenter(tabs);
        registerHandler(tabs.getDisplay().addSelectionHandler(new SelectionHandler<Integer>()
        {
            @Override
            public void onSelection(SelectionEvent<Integer> event)
            {
                if (getDisplay().isExpanded())
                {
                    tabs.showSelected();
                }
            }
        }));
        registerHandler(getDisplay().getChatButton().addClickHandler(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                getDisplay().expand();
                getDisplay().blink(false);
                tabs.showSelected();
            }
        }));
        registerHandler(getDisplay().getCloseIcon().addClickHandler(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                getDisplay().collapse();
                getDisplay().blink(tabs.hasUnreadChanges());
            }
        }));
        addHandler(ChatSessionMaintainedEvent.getType(), this);
        addHandler(NewUnreadChangesEvent.getType(), this);
        tabs.addTab(newChatSessions, true);
        comet.start();
        // сессии, которые оператор уже сопровождает
        chatService.getMySupportChatSessions(securityHelper.getCurrentUser().getUUID(),
            new BasicCallback<List<DtObject>>()
            {
                @Override
                protected void handleSuccess(List<DtObject> sessions)
                {
                    for (DtObject session : sessions)
                    {
                        openTab(session, false);
                    }
                }
            });
    }

    @Override
    protected void onUnbind()
    {
        comet.stop();
    }

    /**
     * Открывает вкладку сессии (select - и выбирает её)
     */
    private void openTab(DtObject session, boolean select)
    {
        boolean user = Constants.UserChatSession.UUID_PREFIX.equals(UuidHelper.toPrefix(session.getUUID()));
        tabs.addTab(user ? userChatTabFactory.create(session, participant)
                : siteChatTabFactory.create(session, participant), select);
    }
}
