/*
 * Drives the chat widget at startup. On bind it listens for ChatSessionLoadedEvent and requests
 * the chat settings. It stores them in ChatContext and sets the logo URL, then requests the site
 * chat session and fires the result as a ChatSessionLoadedEvent. The handler shows one of three
 * content presenters: the question form when there is no session, the live dialog when online and
 * not closed, and the answer view otherwise. The order matters because the handler reads the
 * online mode and the welcome texts that the settings step stores.
 */
package ru.weldalix.livechat.chat.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Singleton;

import java.util.HashMap;

import javax.inject.Inject;

import net.customware.gwt.dispatch.client.DispatchAsync;

import ru.weldalix.core.client.SessionHelper;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.chat.client.content.ChatContentDisplay;
import ru.weldalix.livechat.chat.client.content.answer.AnswerPresenter;
import ru.weldalix.livechat.chat.client.content.dialog.ChatDialogPresenter;
import ru.weldalix.livechat.chat.client.content.question.QuestionPresenter;
import ru.weldalix.livechat.chat.shared.dispatch.GetSiteChatSessionAction;
import ru.weldalix.livechat.core.client.events.ChatSessionLoadedEvent;
import ru.weldalix.livechat.core.client.events.ChatSessionLoadedEventHandler;
import ru.weldalix.livechat.core.client.utils.HtmlEscapeUtils;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatContextAction;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

@Singleton
public class ChatPresenter extends BasicPresenter<ChatDisplay> implements ChatSessionLoadedEventHandler
{
    @Inject
    private QuestionPresenter questionPresenter;
    @Inject
    private ChatDialogPresenter dialogPresenter;
    @Inject
    private AnswerPresenter answerPresenter;
    @Inject
    private DispatchAsync dispatch;
    @Inject
    private SessionHelper sessionHelper;

    @Inject
    private ChatContext context;
    /**
     * Registration of the content presenter now shown; null until the first session event, and
     * replaced on each swap.
     */
    private PresenterRegistration contentPresenter;

    @Inject
    public ChatPresenter(ChatDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    /**
     * Открыть соответствующий участок чата в зависимости от действующей сессии
     */
    @Override
    public void onChatSessionLoaded(ChatSessionLoadedEvent event)
    {
        DtObject session = event.getSession();
        context.setSession(session);
        // With no session the visitor gets the question form and a welcome text chosen by online
        // mode.
        if (session == null)
        {
            rebindContentPresenter(questionPresenter);
            String displayMessage = context.isOnlineMode() ? context.getOnlineWelcome() : context.getOfflineWelcome();
            // The text is escaped because the display writes the message as HTML.
            displayMessage = HtmlEscapeUtils.escape(displayMessage);
            getDisplay().setMessage(displayMessage);
        }
        else
        {
            context.setParticipant(new ChatParticipant((String)session.getProperty("jsessionId"),
                (String)session.getProperty("username")));
            // The header message is cleared once a session exists.
            getDisplay().setMessage("");
            // For example, online with state "open" opens the dialog. Offline, or any session
            // whose state is "closed", gets the answer view. A null state does not equal "closed",
            // so an online session with no state opens the dialog.
            if (context.isOnlineMode() && !"closed".equals(session.getProperty("state")))
            { // онлайн-режим и диалог ещё не закрыт
                rebindContentPresenter(dialogPresenter);
            }
            else
            {
                rebindContentPresenter(answerPresenter);
            }
        }
    }

    @Override
    protected void onBind()
    {
        // The handler is registered before init, so the event that loadChatSession fires later
        // reaches it.
        registerHandler(eventBus.addHandler(ChatSessionLoadedEvent.getType(), this));
        init();
    }

    /**
     * Загрузить настройки чата и затем сессию
     */
    private void init()
    {
        dispatch.execute(new GetLiveChatContextAction(), new AsyncCallback<SimpleResult<HashMap<Object, Object>>>()
        {
            @Override
            public void onFailure(Throwable caught)
            {
                // On failure the session is never requested, so only the error text appears.
                getDisplay().showError(caught.getMessage());
            }

            @Override
            public void onSuccess(SimpleResult<HashMap<Object, Object>> result)
            {
                HashMap<Object, Object> settings = result.get();
                context.setLogotypeUuid((String)settings.get("logotype"));
                // The map must hold a Boolean under "hasOnlineUsers"; a missing value would fail
                // when unboxed into the boolean setter.
                context.setOnlineMode((Boolean)settings.get("hasOnlineUsers"));
                context.setOnlineWelcome((String)settings.get("onlineWelcome"));
                context.setOfflineWelcome((String)settings.get("offlineWelcome"));
                context.setOnlineClosingSpeech((String)settings.get("onlineClosingSpeech"));
                context.setOfflineClosingSpeech((String)settings.get("offlineClosingSpeech"));
                // For example, uuid "abc" gives "siteChatLogo?uuid=abc"; a null uuid becomes the
                // text "null" in the URL.
                getDisplay().setLogoUrl("siteChatLogo?uuid=" + context.getLogotypeUuid());
                // The session is requested only after the context is filled, because the event
                // handler depends on it.
                loadChatSession();
            }
        });
    }

    private void loadChatSession()
    {
        // The session is looked up by the current session id taken from SessionHelper.
        dispatch.execute(new GetSiteChatSessionAction(sessionHelper.getSessionId()),
            new AsyncCallback<SimpleResult<DtObject>>()
            {
                @Override
                public void onFailure(Throwable caught)
                {
                    getDisplay().showError(caught.getMessage());
                }

                @Override
                public void onSuccess(SimpleResult<DtObject> result)
                {
                    // The result goes through the event bus rather than a direct call, so every
                    // handler of the event sees it; a null result leads to the question form.
                    eventBus.fireEvent(new ChatSessionLoadedEvent(result.get()));
                }
            });
    }

    /**
     * Заменить текущий участок чата на переданный, если тот ещё не привязан
     * 
     * @param presenter
     *            - презентер нового участка чата
     */
    private void rebindContentPresenter(BasicPresenter<? extends ChatContentDisplay> presenter)
    {
        // An already bound presenter is left as is, so repeated events for the same state do not
        // rebuild the content.
        if (!presenter.isBound())
        {
            if (contentPresenter != null)
            {
                // The previous content registration is released before the new presenter is
                // registered.
                contentPresenter.unregister();
            }
            // The flag passed here is true, since the enclosing check ensured the presenter was
            // unbound.
            contentPresenter = registerChildPresenter(presenter, !presenter.isBound());
            getDisplay().setContentDisplay(presenter.getDisplay());
        }
    }
}
