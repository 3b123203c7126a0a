/*
 * Drives the site visitor's chat widget end to end without a browser, with presenters built from
 * the ChatGinjector modules and run in Guice with the test's displays, message texts and Server
 * bound over them. Each test opens the widget through openWidget, then acts as the user by calling
 * captured click and send handlers. It acts as the backend by answering the actions the Server has
 * queued, one at a time. Server holds every request until a test answers or refuses it, so the
 * order of answer calls fixes the order in which the client sees replies. Checks read back display
 * calls with Mockito verify, and the messages mock turns each text lookup into its method name and
 * arguments, so expected strings can be written literally.
 */
package ru.weldalix.livechat.chat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.inject.client.GinModule;
import com.google.gwt.inject.client.GinModules;
import com.google.gwt.inject.rebind.adapter.GinModuleAdapter;
import com.google.gwt.junit.GWTMockUtilities;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.InsertPanel;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.util.Modules;

import net.customware.gwt.dispatch.client.DispatchAsync;
import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.Result;
import ru.weldalix.core.client.SessionHelper;
import ru.weldalix.core.shared.comet.WaitCometEventsAction;
import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.dto.SimpleDtObject;
import ru.weldalix.livechat.chat.client.content.answer.AnswerDisplay;
import ru.weldalix.livechat.chat.client.content.dialog.ChatDialogDisplay;
import ru.weldalix.livechat.chat.client.content.question.QuestionDisplay;
import ru.weldalix.livechat.chat.shared.dispatch.GetSiteChatSessionAction;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEvent;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEventHandler;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.dispatch.CloseChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetListMessagesAction;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatContextAction;
import ru.weldalix.livechat.core.shared.dispatch.PostChatMessageAction;
import ru.weldalix.livechat.core.shared.dispatch.SendChatQuestionAction;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

/**
 * The site visitor's chat through the presenters as ChatGinjector joins them (its Gin modules run
 * in Guice), started behind the licence check at ChatModuleInitilizer.init/go: the displays are
 * mocks, the server answers through a stand-in DispatchAsync, comet included.
 */
public class SiteChatWidgetTest
{
    /**
     * Visitor session id returned by the mocked SessionHelper; the tests expect it as the restore
     * key, as the question and post author id, and as each session's jsessionId.
     */
    private static final String VISITOR = "node0visitor";
    /**
     * Chat session uuid carried by every session(...) reply; dialog, post, refetch and close
     * requests are checked against it.
     */
    private static final String SESSION = "siteChatSession$7";

    /**
     * Сервер: запоминает запросы клиента, на них отвечает тест
     */
    private static class Server implements DispatchAsync
    {
        /**
         * Requests in arrival order; callbacks holds their callbacks at the same indexes, and both
         * lists are always shrunk together so the pairing stays aligned.
         */
        private final List<Action<?>> actions = new ArrayList<>();
        private final List<AsyncCallback<?>> callbacks = new ArrayList<>();

        /**
         * Only queues the request and never calls back by itself, so the client keeps waiting
         * until the test calls answer or refuse.
         */
        @Override
        public <A extends Action<R>, R extends Result> void execute(A action, AsyncCallback<R> callback)
        {
            actions.add(action);
            callbacks.add(callback);
        }

        /**
         * Отвечает значением на первый ждущий запрос этого типа и возвращает запрос
         */
        @SuppressWarnings("unchecked")
        <A> A answer(Class<A> type, Object value)
        {
            // Scans oldest first: with [GetLiveChatContextAction, GetSiteChatSessionAction]
            // queued, answer(GetSiteChatSessionAction.class, x) removes index 1 from both lists
            // and calls onSuccess with SimpleResult(x). Both entries are removed before the
            // callback runs, so requests the callback sends are appended cleanly and can be
            // answered next.
            for (int i = 0; i < actions.size(); i++)
            {
                if (type.isInstance(actions.get(i)))
                {
                    A action = (A)actions.remove(i);
                    ((AsyncCallback<Object>)callbacks.remove(i)).onSuccess(new SimpleResult<Object>(value));
                    return action;
                }
            }
            // fail throws AssertionError naming the requests that do wait, so the return below is
            // not reached.
            fail("No " + type.getSimpleName() + " waits, only " + actions);
            return null;
        }

        /**
         * Отвечает ошибкой на первый ждущий запрос этого типа
         */
        void refuse(Class<?> type)
        {
            // If no request of this type waits, findFirst().get() throws NoSuchElementException
            // instead of a failure message.
            int i = actions.indexOf(actions.stream().filter(type::isInstance).findFirst().get());
            actions.remove(i);
            // The exception text reaches the client; the reload test expects it inside
            // internalError[...].
            callbacks.remove(i).onFailure(new RuntimeException("Сервер недоступен"));
        }

        /**
         * Lets a test assert that a request of this type is, or is not, still pending, for example
         * that comet keeps polling.
         */
        boolean waits(Class<?> type)
        {
            return actions.stream().anyMatch(type::isInstance);
        }
    }

    private final Server server = new Server();
    /**
     * Every ChatMessages method answers with its name followed by Arrays.toString of its
     * arguments, so requiredField() yields requiredField[] and fieldLengthError(512) yields
     * fieldLengthError[512].
     */
    private final ChatMessages messages = mock(ChatMessages.class,
        inv -> inv.getMethod().getName() + Arrays.toString(inv.getArguments()));
    private ChatDisplay chat;
    private QuestionDisplay question;
    private ChatDialogDisplay dialog;
    private AnswerDisplay answer;
    private Button closeButton;

    /**
     * Runs before each test, so every test gets fresh display mocks. The send and close buttons
     * are fixed up front because the presenters register click handlers on them, and click later
     * reads those handlers back.
     */
    @Before
    public void disarmGwt()
    {
        // GWT.create gives null outside the browser, so that widgets can be mocked
        GWTMockUtilities.disarm();
        chat = mock(ChatDisplay.class);
        question = mock(QuestionDisplay.class);
        when(question.getSendButton()).thenReturn(mock(Button.class, RETURNS_MOCKS));
        // RETURNS_MOCKS makes dialog calls that return objects yield further mocks instead of
        // null.
        dialog = mock(ChatDialogDisplay.class, RETURNS_MOCKS);
        closeButton = mock(Button.class, RETURNS_MOCKS);
        when(dialog.getCloseButton()).thenReturn(closeButton);
        answer = mock(AnswerDisplay.class);
    }

    /**
     * Undoes the disarm so GWT.create behaves normally again after each test.
     */
    @After
    public void restoreGwt()
    {
        GWTMockUtilities.restore();
    }

    /**
     * Offline path: an empty form and then an overlong one are refused on the client, and only the
     * third form reaches the server.
     */
    @Test
    public void offlineQuestionPassesTheFormChecksAndIsClosedAtOnce()
    {
        GetSiteChatSessionAction restore = openWidget(false, null);
        assertEquals(VISITOR, restore.getSessionId());
        verify(chat).setLogoUrl("siteChatLogo?uuid=file$5");
        // The offline welcome from the context is shown with its angle brackets escaped.
        verify(chat).setMessage("Операторов &lt;нет&gt;");
        verify(chat).setContentDisplay(question);

        // The name holds only spaces and is still treated as missing.
        fillForm("", "  ", "");
        click(question.getSendButton());
        verify(question).questionError("requiredField[]");
        verify(question).nameError("requiredField[]");
        verify(question).emailError("requiredField[]");
        verify(chat).resize();

        // Each field is one over its limit, 513 against 512 for the question and 65 against 64 for
        // name and email, so no SendChatQuestionAction may be queued.
        fillForm(repeat('q', 513), repeat('n', 65), repeat('e', 65));
        click(question.getSendButton());
        verify(question).questionError("fieldLengthError[512]");
        verify(question).nameError("fieldLengthError[64]");
        verify(question).emailError("fieldLengthError[64]");
        assertFalse(server.waits(SendChatQuestionAction.class));
        verify(question, never()).startProcessing();

        // The limits are met exactly: one '<' plus 511 characters is 512. The sent text is 515
        // characters after escaping, so length is checked on the raw text.
        fillForm("<" + repeat('q', 511), repeat('n', 64), repeat('e', 64));
        click(question.getSendButton());
        // clearErrors ran once on each of the three clicks.
        verify(question, times(3)).clearErrors();
        verify(question).startProcessing();
        SendChatQuestionAction sent = server.answer(SendChatQuestionAction.class, session("closed"));
        assertEquals("&lt;" + repeat('q', 511), sent.getMessage());
        assertEquals(repeat('n', 64), sent.getAuthorName());
        assertEquals(repeat('e', 64), sent.getEmail());
        assertEquals(VISITOR, sent.getAuthorId());
        // Offline because the context said hasOnlineUsers false; the closed reply then switches to
        // the answer display with the offline closing speech.
        assertFalse(sent.isOnlineMode());
        verify(chat).setContentDisplay(answer);
        verify(answer).setMessage("Ответим на почту");
        verify(question).stopProcessing();
    }

    /**
     * Online path: the registered reply opens the dialog, each message load starts after the last
     * message shown, and comet drives updates until the close event.
     */
    @Test
    public void onlineQuestionOpensTheDialogUntilTheOperatorClosesIt()
    {
        openWidget(true, null);
        verify(chat).setMessage("Оператор в сети");
        fillForm("Вопрос", "Мария", "maria@example.com");
        click(question.getSendButton());
        assertTrue(server.answer(SendChatQuestionAction.class, session("registered")).isOnlineMode());
        verify(chat).setContentDisplay(dialog);
        verify(dialog).setSessionUUID(SESSION);
        List<ChatMessageDto> first = Arrays.asList(message(1, VISITOR, "Вопрос"));
        // getLastReadMessageId is -1 before any message has been shown; the next load asks after
        // 1, then after 2.
        assertEquals(-1, server.answer(GetListMessagesAction.class, first).getLastReadMessageId());
        verify(dialog).showMessages(first);

        ArgumentCaptor<ChatMessageSendEventHandler> send = ArgumentCaptor.forClass(ChatMessageSendEventHandler.class);
        verify(dialog).addChatMessageSendHandler(send.capture());
        // The newline is expected to become <br> and the tag to be escaped in the posted text.
        send.getValue().onChatMessageSend(new ChatMessageSendEvent("Привет\n<b>"));
        verify(dialog).startProcessing();
        PostChatMessageAction post = server.answer(PostChatMessageAction.class, session("registered"));
        assertEquals(SESSION, post.getSessionUUID());
        assertEquals("Привет<br>&lt;b&gt;", post.getMessage().getMessage());
        // A ChatParticipant built from the visitor id alone is expected to equal the posted
        // author.
        assertEquals(new ChatParticipant(VISITOR), post.getMessage().getAuthor());
        verify(dialog).stopProcessing();
        List<ChatMessageDto> mine = Arrays.asList(message(2, VISITOR, "Привет"));
        assertEquals(1, server.answer(GetListMessagesAction.class, mine).getLastReadMessageId());
        verify(dialog).showMessages(mine);

        // the operator's answer: comet tells that the session changed, the new messages are read
        server.answer(WaitCometEventsAction.class, events(new ChatSessionUpdatedEvent(VISITOR, SESSION)));
        // An update event leads to a session refetch and then to a message load.
        assertEquals(SESSION, server.answer(GetChatSessionAction.class, session("active")).getSessionUUID());
        List<ChatMessageDto> operators = Arrays.asList(message(3, "ivanov", "Здравствуйте"));
        assertEquals(2, server.answer(GetListMessagesAction.class, operators).getLastReadMessageId());
        verify(dialog).showMessages(operators);

        // a message posted while the operator's answer comes: both loads ask after message 3
        send.getValue().onChatMessageSend(new ChatMessageSendEvent("Спасибо"));
        server.answer(PostChatMessageAction.class, session("active"));
        server.answer(WaitCometEventsAction.class, events(new ChatSessionUpdatedEvent(VISITOR, SESSION)));
        server.answer(GetChatSessionAction.class, session("active"));
        List<ChatMessageDto> crossed = Arrays.asList(message(4, VISITOR, "Спасибо"), message(5, "ivanov", "Пожалуйста"));
        // Both loads ask after message 3. The verify below, with no times, means
        // showMessages(crossed) happened exactly once, so the second identical list is not shown
        // again.
        assertEquals(3, server.answer(GetListMessagesAction.class, crossed).getLastReadMessageId());
        assertEquals(3, server.answer(GetListMessagesAction.class, crossed).getLastReadMessageId());
        verify(dialog).showMessages(crossed);

        server.answer(WaitCometEventsAction.class, events(new ChatSessionClosedEvent(VISITOR, SESSION)));
        verify(dialog).showSystemMessage("<i>chatSessionEnd[]</i>");
        // The count covers the whole test, not only the steps after the closed event.
        verify(dialog, times(3)).startProcessing();
        // Comet polling goes on after the session-closed event.
        assertTrue(server.waits(WaitCometEventsAction.class));
    }

    /**
     * Reload path: a session already open on the server restores the dialog at once, with an empty
     * welcome message.
     */
    @Test
    public void reloadRestoresTheDialogAndCloseShowsTheOnlineClosingSpeech()
    {
        openWidget(true, session("active"));
        verify(chat).setMessage("");
        verify(chat).setContentDisplay(dialog);
        server.answer(GetListMessagesAction.class, Arrays.asList(message(1, VISITOR, "Вопрос")));

        click(closeButton);
        verify(dialog).startProcessing();
        // the close fails: the error shows and the dialog is given back
        server.refuse(CloseChatSessionAction.class);
        verify(dialog).showError("internalError[Сервер недоступен]");
        verify(dialog).stopProcessing();
        click(closeButton);
        // A second click sends a new close request, and its closed reply shows the online closing
        // speech.
        assertEquals(SESSION, server.answer(CloseChatSessionAction.class, session("closed")).getSessionUUID());
        verify(chat).setContentDisplay(answer);
        verify(answer).setMessage("До свидания");

        // comet ended with the dialog: the pending wait is the last one
        server.answer(WaitCometEventsAction.class, events());
        // Unlike the online test, no new wait is queued after this reply.
        assertFalse(server.waits(WaitCometEventsAction.class));
    }

    /**
     * Страница виджета: модули ChatGinjector, инициализация модуля за проверкой лицензии,
     * контекст чата с сервера и открытая сессия посетителя (или null)
     */
    private GetSiteChatSessionAction openWidget(boolean online, DtObject openSession)
    {
        // The visitor id that every presenter reads from SessionHelper.
        final SessionHelper sessionHelper = mock(SessionHelper.class);
        when(sessionHelper.getSessionId()).thenReturn(VISITOR);
        List<Module> modules = new ArrayList<>();
        // Reads the module classes from ChatGinjector's @GinModules annotation. Each one is
        // created by a bare Guice injector and wrapped in GinModuleAdapter so that Guice can run
        // it.
        for (Class<? extends GinModule> gin : ChatGinjector.class.getAnnotation(GinModules.class).value())
        {
            modules.add(new GinModuleAdapter(Guice.createInjector().getInstance(gin)));
        }
        // Modules.override makes the bindings below replace whatever the Gin modules bind for
        // these types.
        Injector injector = Guice.createInjector(Modules.override(modules).with(new AbstractModule()
        {
            @Override
            protected void configure()
            {
                bind(DispatchAsync.class).toInstance(server);
                bind(SessionHelper.class).toInstance(sessionHelper);
                bind(ChatMessages.class).toInstance(messages);
                bind(ChatDisplay.class).toInstance(chat);
                bind(QuestionDisplay.class).toInstance(question);
                bind(ChatDialogDisplay.class).toInstance(dialog);
                bind(AnswerDisplay.class).toInstance(answer);
            }
        }));
        ChatModuleInitilizer initializer = injector.getInstance(ChatModuleInitilizer.class);
        InsertPanel.ForIsWidget slot = mock(InsertPanel.ForIsWidget.class);
        // init comes before go, and go must put the chat display into the slot.
        initializer.init();
        initializer.go(slot);
        verify(slot).add(chat);

        // hasOnlineUsers picks the online or offline welcome and closing speech, and logotype
        // becomes the uuid in the logo url.
        HashMap<Object, Object> context = new HashMap<>();
        context.put("hasOnlineUsers", online);
        context.put("logotype", "file$5");
        context.put("onlineWelcome", "Оператор в сети");
        context.put("offlineWelcome", "Операторов <нет>");
        context.put("onlineClosingSpeech", "До свидания");
        context.put("offlineClosingSpeech", "Ответим на почту");
        // Answers the context first, then the visitor's session request. In the tests a null
        // openSession leads to the question form and a session leads straight to the dialog.
        server.answer(GetLiveChatContextAction.class, context);
        return server.answer(GetSiteChatSessionAction.class, openSession);
    }

    /**
     * Stubs what the question form returns; each call replaces the earlier values, so every click
     * reads the latest form.
     */
    private void fillForm(String text, String name, String email)
    {
        when(question.getQuestion()).thenReturn(text);
        when(question.getName()).thenReturn(name);
        when(question.getEmail()).thenReturn(email);
    }

    /**
     * Fires the button's handler without a browser: the handler captured last is called with a
     * null event.
     */
    private static void click(Button button)
    {
        ArgumentCaptor<ClickHandler> handler = ArgumentCaptor.forClass(ClickHandler.class);
        verify(button, atLeastOnce()).addClickHandler(handler.capture());
        handler.getValue().onClick(null);
    }

    /**
     * Wraps comet events in a mutable list; with no arguments it gives the empty reply.
     */
    private static ArrayList<SaveDeliveredCometEvent<?>> events(SaveDeliveredCometEvent<?>... events)
    {
        return new ArrayList<>(Arrays.asList(events));
    }

    /**
     * Builds a message whose author id and name are both the given string, posted now.
     */
    private static ChatMessageDto message(long id, String author, String text)
    {
        ChatMessageDto message = new ChatMessageDto();
        message.setId(id);
        message.setAuthor(new ChatParticipant(author, author));
        message.setMessage(text);
        message.setPostDate(new Date());
        return message;
    }

    /**
     * String.repeat of a single character, count times.
     */
    private static String repeat(char c, int count)
    {
        return String.valueOf(c).repeat(count);
    }

    /**
     * Session reply with uuid SESSION, the given state and the visitor's jsessionId.
     */
    private static DtObject session(String state)
    {
        SimpleDtObject session = new SimpleDtObject(SESSION, "Сессия");
        session.setProperty("state", state);
        session.setProperty("jsessionId", VISITOR);
        session.setProperty("username", "Мария");
        return session;
    }
}
