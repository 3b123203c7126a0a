/*
 * Builds the operator-side client from the modules its Gin injector declares, run in Guice, and
 * then plays the server. Each request the client sends is recorded by Server and answered by the
 * test in turn. The answers drive the presenters through the new-chats list, maintaining,
 * messaging, comet updates and closing, for an operator and for an employee. Window and Tabs are
 * hand-written displays whose state the assertions read. The other displays are Mockito mocks:
 * their registered handlers are captured and called to act as clicks and sends. Message texts come
 * from a mock that returns the method name plus its arguments, which is why titles read like
 * "newChatSessionsTitle[] (2)".
 */
package ru.weldalix.livechat.operator.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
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

import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.inject.client.GinModule;
import com.google.gwt.inject.client.assistedinject.FactoryModule;
import com.google.gwt.inject.rebind.GinjectorBindings;
import com.google.gwt.inject.client.GinModules;
import com.google.gwt.inject.rebind.adapter.GinModuleAdapter;
import com.google.gwt.junit.GWTMockUtilities;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.InsertPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.MembersInjector;
import com.google.inject.Module;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;
import com.google.inject.spi.Elements;
import com.google.inject.util.Modules;

import net.customware.gwt.dispatch.client.DispatchAsync;
import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.BatchAction;
import net.customware.gwt.dispatch.shared.BatchResult;
import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;
import ru.weldalix.core.client.SecurityHelper;
import ru.weldalix.core.client.common.CommonMessages;
import ru.weldalix.core.client.styles.HoverCellTableResources;
import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonPresenter;
import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonToolBarDisplay;
import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.client.widgets.WidgetResources;
import ru.weldalix.core.shared.comet.WaitCometEventsAction;
import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;
import ru.weldalix.core.shared.common.Formatters;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.dto.SimpleDtObject;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEvent;
import ru.weldalix.livechat.core.client.events.ChatMessageSendEventHandler;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.dispatch.CloseChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetCurrentUserChatInfoAction;
import ru.weldalix.livechat.core.shared.dispatch.GetListMessagesAction;
import ru.weldalix.livechat.core.shared.dispatch.PostChatMessageAction;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.core.shared.settings.ChatPermissionsType;
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;
import ru.weldalix.livechat.operator.client.chatwindow.ChatWindowDisplay;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTab;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatWindowTabDisplay;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.OperatorChatButtonsInitializer;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.OperatorChatDisplay;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.OperatorChatDisplayFactory;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.OperatorChatCommandsInitializer;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.NewChatSessionsDisplay;
import ru.weldalix.livechat.operator.client.user.client.UserChatDisplayFactory;
import ru.weldalix.livechat.operator.client.user.client.UserChatPresenter;
import ru.weldalix.livechat.operator.client.user.client.UserChatPresenterFactory;
import ru.weldalix.livechat.operator.client.widgets.LiveChatOperatorResources;
import ru.weldalix.livechat.operator.shared.dispatch.CountOfUnreadSessionsAction;
import ru.weldalix.livechat.operator.shared.dispatch.GetCountOfUnreadMessagesAction;
import ru.weldalix.livechat.operator.shared.dispatch.GetPreviousSessionLogAction;
import ru.weldalix.livechat.operator.shared.dispatch.MaintainChatSessionAction;
import ru.weldalix.livechat.operator.shared.dispatch.SendUserChatQuestionAction;
import ru.weldalix.livechat.operator.shared.dispatch.SetLastReadMessageAction;
import ru.weldalix.livechat.operator.shared.dispatch.SetLastReadSessionAction;

/**
 * The operator's and the employee's (USER) chats through the presenters as LiveChatOperatorGinjector
 * joins them (its Gin modules run in Guice), started at LiveChatOperatorModuleInitializer: the window and its tabs are fakes, the other displays mocks,
 * the server a stand-in DispatchAsync.
 */
public class OperatorWindowTest
{
    /**
     * These UUIDs double as the titles of the sessions built by session(), and the assertions use
     * them to tell which session a request names.
     */
    private static final String SITE = "siteChatSession$1";
    private static final String OTHER = "siteChatSession$2";
    private static final String USER = "userChatSession$3";

    /**
     * Сервер: запоминает запросы клиента, на них отвечает тест
     */
    private static class Server implements DispatchAsync
    {
        /**
         * Requests and their callbacks are kept in parallel lists, so index i of both belongs to
         * the same request; reply removes from both together.
         */
        private final List<Action<?>> actions = new ArrayList<>();
        private final List<AsyncCallback<?>> callbacks = new ArrayList<>();

        @Override
        public <A extends Action<R>, R extends Result> void execute(A action, AsyncCallback<R> callback)
        {
            actions.add(action);
            callbacks.add(callback);
        }

        /**
         * Отвечает на первый ждущий запрос этого типа (значение - в SimpleResult) и возвращает запрос
         */
        <A> A answer(Class<A> type, Object value)
        {
            // Plain values, including null, lists and counts, are wrapped in SimpleResult, whereas
            // a Result such as BatchResult or GetDtObjectListResponse is passed on unchanged.
            return reply(type, value instanceof Result ? value : new SimpleResult<Object>(value), null);
        }

        @SuppressWarnings("unchecked")
        <A> A reply(Class<A> type, Object result, Throwable failure)
        {
            // The search runs in sending order, so two waiting requests of one type are answered
            // first in, first out.
            for (int i = 0; i < actions.size(); i++)
            {
                if (type.isInstance(actions.get(i)))
                {
                    A action = (A)actions.remove(i);
                    AsyncCallback<Object> callback = (AsyncCallback<Object>)callbacks.remove(i);
                    if (failure == null)
                    {
                        // The callback runs at once on the test thread, so any request it triggers
                        // is already recorded when reply returns.
                        callback.onSuccess(result);
                    }
                    else
                    {
                        callback.onFailure(failure);
                    }
                    return action;
                }
            }
            // fail throws, so the return below is never reached and only satisfies the compiler.
            fail("No " + type.getSimpleName() + " waits, only " + actions);
            return null;
        }
    }

    /**
     * Окно чата: свёрнуто или развёрнуто, мигает или нет
     */
    private static class Window implements ChatWindowDisplay
    {
        /**
         * The button and close icon are mocks, so the handlers the presenters register on them can
         * be captured and called.
         */
        final HTML chatButton = mock(HTML.class);
        final HasClickHandlers closeIcon = mock(HasClickHandlers.class);
        /**
         * expanded and blinking change only through the display methods below and are what the
         * assertions read.
         */
        boolean expanded;
        boolean blinking;

        public Widget asWidget()
        {
            return null;
        }

        public void blink(boolean enable)
        {
            blinking = enable;
        }

        public void collapse()
        {
            expanded = false;
        }

        public void expand()
        {
            expanded = true;
        }

        public HTML getChatButton()
        {
            return chatButton;
        }

        public HasClickHandlers getCloseIcon()
        {
            return closeIcon;
        }

        public FlowPanel getContent()
        {
            // A new mock is returned on each call; nothing added to the content is checked.
            return mock(FlowPanel.class);
        }

        public boolean isExpanded()
        {
            return expanded;
        }

        public void startProcessing()
        {
        }

        public void stopProcessing()
        {
        }
    }

    /**
     * Вкладки: виды и заголовки, выбор вкладки сообщается как у TabLayoutPanel
     */
    private static class Tabs implements ChatWindowTabDisplay
    {
        /**
         * tabs and titles are parallel lists indexed like the tab panel; index 0 is the new-chats
         * tab added first.
         */
        final List<ChatTab> tabs = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        private final List<SelectionHandler<Integer>> handlers = new ArrayList<>();
        /**
         * -1 means that no tab has been selected yet.
         */
        int selected = -1;

        public HandlerRegistration addSelectionHandler(SelectionHandler<Integer> handler)
        {
            handlers.add(handler);
            // The returned registration removes exactly this handler again.
            return () -> handlers.remove(handler);
        }

        public void addTab(ChatTab tab, String titleHtml)
        {
            tabs.add(tab);
            titles.add(titleHtml);
        }

        public Widget asWidget()
        {
            return null;
        }

        public void fireEvent(com.google.gwt.event.shared.GwtEvent<?> event)
        {
        }

        public int getSelectedIndex()
        {
            return selected;
        }

        public void removeTab(int index)
        {
            tabs.remove(index);
            titles.remove(index);
            // After a removal the first tab is selected and handlers are notified, which is what
            // makes the new-chats tab active once a session tab is closed.
            selectTab(0);
        }

        public void selectTab(int index)
        {
            selected = index;
            // The handlers are iterated over a copy, so a handler that adds or removes handlers
            // while being notified does not break the loop.
            for (SelectionHandler<Integer> handler : new ArrayList<>(handlers))
            {
                // SelectionEvent's constructor is protected, hence the empty anonymous subclass.
                handler.onSelection(new SelectionEvent<Integer>(index) {});
            }
        }

        public void setTabTitle(int index, String titleHtml)
        {
            titles.set(index, titleHtml);
        }

        public void startProcessing()
        {
        }

        public void stopProcessing()
        {
        }
    }

    private final Server server = new Server();
    private Window window;
    private final Tabs tabs = new Tabs();
    /**
     * Chat displays are recorded in the order the factory creates them, so chats.get(0) is the
     * first session tab opened.
     */
    private final List<OperatorChatDisplay> chats = new ArrayList<>();
    /**
     * Property mocks are recorded in order of provision. The first chat takes 0 to 2 (name, email,
     * question), so a second chat's first property is index 3.
     */
    private final List<Property<String>> properties = new ArrayList<>();
    private NewChatSessionsDisplay newChats;
    private ChatBaseDisplay userChat;
    /**
     * The table behind the new-chats display; its columns and rows are what maintain() and the row
     * checks read.
     */
    private CellTable<DtObject> table;

    @Before
    @SuppressWarnings("unchecked")
    public void disarmGwt()
    {
        // GWT.create gives null outside the browser, so that widgets can be mocked
        GWTMockUtilities.disarm();
        window = new Window();
        table = mock(CellTable.class);
        newChats = mock(NewChatSessionsDisplay.class);
        when(newChats.getTable()).thenReturn(table);
        // RETURNS_MOCKS keeps getters from returning null. The toolbar is pinned to a single mock,
        // so the buttons added at setup can be verified on it later.
        userChat = mock(ChatBaseDisplay.class, RETURNS_MOCKS);
        when(userChat.getToolBar()).thenReturn(mock(ButtonToolBarDisplay.class));
    }

    @After
    public void restoreGwt()
    {
        GWTMockUtilities.restore();
    }

    @Test
    public void operatorMaintainsChatsAndClosesThem()
    {
        // Opens the page as a support operator, which answers the user info request.
        openPage(ChatPermissionsType.SUPPORT, "ivanov");
        // No active sessions are returned, so no session tabs open at start.
        server.answer(GetDtObjectListAction.class, new GetDtObjectListResponse(new ArrayList<>()));
        // new chats: registered sessions with the count of the unread ones, live
        BatchAction batch = server.answer(BatchAction.class, newChats(2, session(SITE, "registered")));
        assertEquals("ivanov", ((CountOfUnreadSessionsAction)batch.getActions()[1]).getParticipantId());
        // The count of 2 from the second batch result makes the title bold with "(2)" appended.
        assertEquals("<b>newChatSessionsTitle[] (2)</b>", tabs.titles.get(0));
        // With unread sessions and the window collapsed, the window blinks.
        assertFalse(window.expanded);
        assertTrue(window.blinking);
        // A comet update for a session makes the client request the new-chats batch again, now
        // with three sessions and a count of 3.
        server.answer(WaitCometEventsAction.class, events(new ChatSessionUpdatedEvent("ivanov", OTHER, true)));
        server.answer(BatchAction.class, newChats(3, session(SITE, "registered"), session(OTHER, "registered"),
            session(USER, "registered")));
        ArgumentCaptor<List<DtObject>> rows = listCaptor();
        // One setRowData per batch answer so far; the captor holds the rows of the latest answer.
        verify(table, times(2)).setRowData(eq(0), rows.capture());
        assertEquals(3, rows.getValue().size());
        assertEquals("<b>newChatSessionsTitle[] (3)</b>", tabs.titles.get(0));

        // Opening the window stops the blinking and marks the new chats read up to the last listed
        // session, USER, which clears the count from the title.
        click(window.chatButton);
        assertTrue(window.expanded);
        assertFalse(window.blinking);
        assertEquals(USER, server.answer(SetLastReadSessionAction.class, null).getSessionUUID());
        assertEquals("newChatSessionsTitle[]", tabs.titles.get(0));

        // a refused maintain reloads the session and the list
        maintain(session(OTHER, "registered"));
        try
        {
            // A failure answer to maintain is passed to the callback's onFailure.
            server.reply(MaintainChatSessionAction.class, null, new Exception("Уже сопровождается"));
            fail();
        }
        catch (UnsatisfiedLinkError alert)
        {
            // the failure is shown by Window.alert, which runs only in a browser
        }
        // After the refusal the client reloads that session and the list; no tab is opened, so
        // only the new-chats tab remains.
        server.answer(GetChatSessionAction.class, session(OTHER, "active"));
        server.answer(BatchAction.class, newChats(0, session(SITE, "registered"), session(USER, "registered")));
        assertEquals(1, tabs.tabs.size());

        // maintain opens the session's tab with the visitor's details and messages
        maintain(session(SITE, "registered"));
        // A successful maintain carries the session UUID and the operator as participant, then the
        // list is refreshed.
        MaintainChatSessionAction maintain = server.answer(MaintainChatSessionAction.class, session(SITE, "active"));
        assertEquals(SITE, maintain.getSessionUuid());
        assertEquals("ivanov", maintain.getParticipant().getId());
        server.answer(BatchAction.class, newChats(0, session(USER, "registered")));
        // A tab titled with the visitor's name is added and selected as index 1.
        assertEquals(Arrays.asList("newChatSessionsTitle[]", "Мария"), tabs.titles);
        assertEquals(1, tabs.selected);
        OperatorChatDisplay chat = chats.get(0);
        // The first chat's properties receive name, email and question in this order; only the
        // question property is checked as added to the display.
        verify(properties.get(0)).setValue("Мария");
        verify(properties.get(1)).setValue("maria@example.com");
        verify(properties.get(2)).setValue("Оплата &lt;картой&gt;");
        verify(chat).addUserProperty(properties.get(2));
        // -1 is the last-read id asked for when nothing of the session has been read yet.
        messages(SITE, -1, message(1, "node0visitor", "Оплата"));
        // One unread message on the selected tab is marked read at once, with id 1, so the title
        // gets no count.
        assertEquals(SITE, server.answer(GetCountOfUnreadMessagesAction.class, 1).getSessionUUID());
        assertEquals(1L, (long)server.answer(SetLastReadMessageAction.class, null).getMessageId());
        assertEquals("Мария", tabs.titles.get(1));

        // chat both ways: the answer goes out, a message on an inactive tab shows in its title
        send(chat, "Здравствуйте <b>");
        PostChatMessageAction post = server.answer(PostChatMessageAction.class, session(SITE, "active"));
        // The operator's text is HTML-escaped before it is posted, and the author is the
        // operator's login.
        assertEquals("Здравствуйте &lt;b&gt;", post.getMessage().getMessage());
        assertEquals(new ChatParticipant("ivanov"), post.getMessage().getAuthor());
        // The next load asks only for messages after id 1, the last one read.
        messages(SITE, 1, message(2, "ivanov", "Здравствуйте"));
        server.answer(GetCountOfUnreadMessagesAction.class, 0);
        server.answer(SetLastReadMessageAction.class, null);

        // Selecting the new-chats tab marks the sessions read, leaving the session tab inactive.
        tabs.selectTab(0);
        server.answer(SetLastReadSessionAction.class, null);
        // A comet update for the session reloads it and its messages after id 2. With one unread
        // message on the inactive tab, its title turns bold with "(1)".
        server.answer(WaitCometEventsAction.class, events(new ChatSessionUpdatedEvent("ivanov", SITE)));
        server.answer(GetChatSessionAction.class, session(SITE, "active"));
        messages(SITE, 2, message(3, "node0visitor", "Спасибо"));
        server.answer(GetCountOfUnreadMessagesAction.class, 1);
        assertEquals("<b>Мария (1)</b>", tabs.titles.get(1));
        // Selecting the tab again marks message 3 read and restores the plain title.
        tabs.selectTab(1);
        assertEquals(3L, (long)server.answer(SetLastReadMessageAction.class, null).getMessageId());
        assertEquals("Мария", tabs.titles.get(1));

        // close session: the closed notice, the input blocked; close tab removes the tab
        List<ButtonPresenter<?>> tools = tools(chat, 2);
        assertEquals(Arrays.asList(true, false), Arrays.asList(tools.get(0).isVisible(), tools.get(1).isVisible()));
        tools.get(0).click();
        assertEquals(SITE, server.answer(CloseChatSessionAction.class, session(SITE, "closed")).getSessionUUID());
        SimpleDtObject closed = session(SITE, "closed");
        // closedDate makes the notice use the formatter mock, which always returns "12:00".
        closed.setProperty("closedDate", new Date());
        server.answer(GetChatSessionAction.class, closed);
        verify(chat).showSystemMessage("sessionClosed[12:00]", "sessionClosed");
        verify(chat).blockInputs();
        // Once the session is closed, the buttons swap: close session hides and close tab shows.
        assertEquals(Arrays.asList(false, true), Arrays.asList(tools.get(0).isVisible(), tools.get(1).isVisible()));
        // Close tab removes the session tab, so only the new-chats tab is left.
        tools.get(1).click();
        assertEquals(Arrays.asList("newChatSessionsTitle[]"), tabs.titles);
    }

    @Test
    public void reopenedPageBringsBackActiveSessionsWithEarlierLogs()
    {
        openPage(ChatPermissionsType.SUPPORT, "ivanov");
        // With an empty new-chats list, the active sessions come back and each opens a tab in list
        // order, while selection stays on the new-chats tab.
        server.answer(BatchAction.class, newChats(0));
        server.answer(GetDtObjectListAction.class,
            new GetDtObjectListResponse(Arrays.asList(session(SITE, "active"), session(USER, "active"))));
        assertEquals(Arrays.asList("newChatSessionsTitle[]", "Мария", "Сидоров Пётр"), tabs.titles);
        assertEquals(0, tabs.selected);

        // a user session's tab: the employee, and the logs of the earlier sessions above the messages
        OperatorChatDisplay chat = chats.get(1);
        verify(properties.get(3)).setValue("Сидоров Пётр");
        // The SITE tab loads no messages.
        messages(SITE, -1);
        messages(USER, -1, message(1, "sidorov", "Снова не печатает"));
        // For a user session, the logs of earlier sessions are requested by the employee's UUID,
        // with the current session as the last one loaded.
        GetPreviousSessionLogAction previous = server.answer(GetPreviousSessionLogAction.class, log("2"));
        assertEquals("employee$900033", previous.getUserUUID());
        assertEquals(USER, previous.getLastLoadedSessionUUID());
        // The log's chatLog is put above the messages with the id "history-" plus the log's UUID,
        // and its number fills the previous-session notice.
        verify(chat).showTextMessageAtFirst("<ul>Не печатает принтер</ul>", "history-userChatSession$2");
        verify(chat).showSystemMessageAtFirst("previousSession[2]", null);
        server.answer(GetCountOfUnreadMessagesAction.class, 1);
        // The third tab is not selected, so its one unread message shows in its title.
        assertEquals("<b>Сидоров Пётр (1)</b>", tabs.titles.get(2));
    }

    /**
     * Страница сотрудника: модули LiveChatOperatorGinjector, модуль за проверкой лицензии, права
     * сотрудника с сервера
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void openPage(ChatPermissionsType permissions, String login)
    {
        // Only "ivanov" gets the first employee UUID; every other login gets the second, the one
        // session() names as the employee.
        String uuid = login.equals("ivanov") ? "employee$900031" : "employee$900033";
        // Gin's adapter hands its assisted factories over to the Gin generator: they join as Guice's
        final List<FactoryModule<?>> factories = new ArrayList<>();
        GinjectorBindings generator = mock(GinjectorBindings.class);
        // Every factory module the adapter hands to the generator is collected here instead of
        // being generated.
        doAnswer(inv -> factories.add(inv.getArgument(0))).when(generator).addFactoryModule(any());
        List<Module> modules = new ArrayList<>();
        // The modules are taken from the injector's own annotation, so the test follows the module
        // list the client really uses.
        for (Class<? extends GinModule> gin : LiveChatOperatorGinjector.class.getAnnotation(GinModules.class).value())
        {
            // Each Gin module is built by an empty Guice injector and wrapped in the adapter with
            // the mock generator.
            Module module = new GinModuleAdapter(Guice.createInjector().getInstance(gin), generator);
            // Reading the elements runs the module's configure once, which reports its factory
            // modules to the generator before the loop below.
            Elements.getElements(module);
            modules.add(module);
        }
        // The loop works on a snapshot of the collected factories. Each one becomes a Guice
        // assisted-inject module that implements every key with the type bound to it.
        for (FactoryModule<?> factory : new ArrayList<>(factories))
        {
            FactoryModuleBuilder builder = new FactoryModuleBuilder();
            factory.getBindings().forEach((key, type) -> builder.implement((Key)key, (TypeLiteral)type));
            modules.add(builder.build(factory.getFactoryType()));
        }
        final SecurityHelper security = mock(SecurityHelper.class);
        when(security.getCurrentUser()).thenReturn(new SecurityHelper.CurrentUser(uuid, login));
        final Formatters formatters = mock(Formatters.class);
        // Every date formats as "12:00", which is what the closed-session notice shows.
        when(formatters.formatDateTime(any(), any(), any())).thenReturn("12:00");
        // Modules.override lets the bindings below replace those that the Gin modules make for the
        // same keys.
        Injector injector = Guice.createInjector(Modules.override(modules).with(new AbstractModule()
        {
            @Override
            protected void configure()
            {
                // Gin's adapter would make these with GWT.create
                bind(OperatorChatCommandsInitializer.class).asEagerSingleton();
                bind(OperatorChatButtonsInitializer.class).asEagerSingleton();
                bind(DispatchAsync.class).toInstance(server);
                bind(SecurityHelper.class).toInstance(security);
                bind(Formatters.class).toInstance(formatters);
                // Each message method returns its name plus its arguments, e.g.
                // sessionClosed("12:00") gives "sessionClosed[12:00]" and a call without arguments
                // gives "newChatSessionsTitle[]".
                bind(LiveChatOperatorMessages.class).toInstance(mock(LiveChatOperatorMessages.class,
                    inv -> inv.getMethod().getName() + Arrays.toString(inv.getArguments())));
                bind(LiveChatOperatorResources.class).toInstance(mock(LiveChatOperatorResources.class, RETURNS_MOCKS));
                bind(WidgetResources.class).toInstance(mock(WidgetResources.class, RETURNS_MOCKS));
                bind(CommonMessages.class).toInstance(mock(CommonMessages.class));
                bind(HoverCellTableResources.class).toInstance(mock(HoverCellTableResources.class));
                bind(ChatWindowDisplay.class).toInstance(window);
                bind(ChatWindowTabDisplay.class).toInstance(tabs);
                bind(NewChatSessionsDisplay.class).toInstance(newChats);
                // Each session tab gets a new display mock with its own toolbar, recorded in chats
                // in creation order.
                bind(OperatorChatDisplayFactory.class).toInstance(operator ->
                {
                    OperatorChatDisplay chat = mock(OperatorChatDisplay.class, RETURNS_MOCKS);
                    when(chat.getToolBar()).thenReturn(mock(ButtonToolBarDisplay.class));
                    chats.add(chat);
                    return chat;
                });
                // Every user chat shares the one userChat display set up before the test.
                bind(UserChatDisplayFactory.class).toInstance(participant -> userChat);
                // Gin passes the employee's null session (none open yet) on, Guice would refuse it
                Provider<EventBus> bus = getProvider(EventBus.class);
                MembersInjector<UserChatPresenter> members = getMembersInjector(UserChatPresenter.class);
                bind(UserChatPresenterFactory.class).toInstance((session, display, participant) ->
                {
                    // The presenter is built by hand with whatever session it is given, and its
                    // members are then injected through Guice.
                    UserChatPresenter presenter = new UserChatPresenter(session, participant, display, bus.get());
                    members.injectMembers(presenter);
                    return presenter;
                });
                for (String name : Arrays.asList("text", "htmlText"))
                {
                    // Each injection of a named text or htmlText property yields a new mock,
                    // appended to properties, so the order of injection fixes the indexes.
                    bind(new TypeLiteral<Property<String>>() {}).annotatedWith(Names.named(name)).toProvider(() ->
                    {
                        properties.add(mock(Property.class));
                        return properties.get(properties.size() - 1);
                    });
                }
            }
        }));
        LiveChatOperatorModuleInitializer initializer = injector.getInstance(LiveChatOperatorModuleInitializer.class);
        InsertPanel.ForIsWidget slot = mock(InsertPanel.ForIsWidget.class);
        // init must run before go, which hands the slot for the chat window.
        initializer.init();
        initializer.go(slot);
        HashMap<String, Object> info = new HashMap<>();
        info.put(GetCurrentUserChatInfoAction.CURRENT_USER_PERMISSIONS_PARAM, permissions);
        SimpleDtObject employee = new SimpleDtObject(uuid, login);
        employee.setProperty("login", login);
        info.put(GetCurrentUserChatInfoAction.CURRENT_EMPLOYEE_PARAM, employee);
        // The answer carries the permissions and an employee DTO with its login; the window is
        // added to the slot except with NONE.
        server.answer(GetCurrentUserChatInfoAction.class, info);
        verify(slot, times(permissions == ChatPermissionsType.NONE ? 0 : 1)).add(window);
    }

    @Test
    public void employeeChatsWithSupport()
    {
        openPage(ChatPermissionsType.USER, "sidorov");
        // The chat button text comes from the messages mock.
        verify(window.chatButton).setHTML("onlineUnlicensedChat[]");
        server.answer(GetDtObjectListAction.class, new GetDtObjectListResponse(new ArrayList<>()));
        // earlier sessions' logs above the messages, the close button hidden while there is no session
        assertEquals("employee$900033", server.answer(GetPreviousSessionLogAction.class, log("2")).getUserUUID());
        verify(userChat).showTextMessageAtFirst("<ul>Не печатает принтер</ul>", "history-userChatSession$2");
        verify(userChat).showSystemMessageAtFirst("previousSession[2]", null);
        // The user chat has a single tool button, close, hidden while there is no session.
        ButtonPresenter<?> close = tools(userChat, 1).get(0);
        assertFalse(close.isVisible());

        // the first message opens a session, the next ones are posted to it
        click(window.chatButton);
        assertTrue(window.expanded);
        send(userChat, "Снова не печатает");
        // Answering the question with a registered session makes the close button visible.
        SendUserChatQuestionAction question = server.answer(SendUserChatQuestionAction.class, session(USER, "registered"));
        assertEquals(new ChatParticipant("sidorov"), question.getMessage().getAuthor());
        assertEquals("Снова не печатает", question.getMessage().getMessage());
        assertTrue(close.isVisible());
        messages(USER, -1, message(1, "sidorov", "Снова не печатает"));
        server.answer(GetCountOfUnreadMessagesAction.class, 0);
        server.answer(SetLastReadMessageAction.class, null);
        send(userChat, "Принтер в 305");
        // The second message is posted to the session opened by the first.
        assertEquals(USER, server.answer(PostChatMessageAction.class, session(USER, "registered")).getSessionUUID());
        messages(USER, 1, message(2, "sidorov", "Принтер в 305"));
        server.answer(GetCountOfUnreadMessagesAction.class, 0);
        server.answer(SetLastReadMessageAction.class, null);

        // the operator's answer arrives through comet: collapsed, the window blinks until opened
        ArgumentCaptor<ClickHandler> collapse = ArgumentCaptor.forClass(ClickHandler.class);
        // The close icon's handler collapses the window.
        verify(window.closeIcon).addClickHandler(collapse.capture());
        collapse.getValue().onClick(null);
        assertFalse(window.expanded);
        // The comet update reloads the session and its messages after id 2, and the new message is
        // shown.
        server.answer(WaitCometEventsAction.class, events(new ChatSessionUpdatedEvent("sidorov", USER)));
        server.answer(GetChatSessionAction.class, session(USER, "active"));
        ChatMessageDto answer = message(3, "ivanov", "Перезагрузите его");
        messages(USER, 2, answer);
        verify(userChat).showMessages(Arrays.asList(answer));
        server.answer(GetCountOfUnreadMessagesAction.class, 1);
        // Collapsed with one unread message, the window blinks.
        assertTrue(window.blinking);
        click(window.chatButton);
        // Opening the window marks message 3 read, so after collapsing again it no longer blinks.
        assertEquals(3L, (long)server.answer(SetLastReadMessageAction.class, null).getMessageId());
        collapse.getValue().onClick(null);
        assertFalse(window.blinking);

        // Close ends the session
        close.click();
        assertEquals(USER, server.answer(CloseChatSessionAction.class, session(USER, "closed")).getSessionUUID());
        server.answer(GetChatSessionAction.class, session(USER, "closed"));
        // Without a closedDate the notice has no time, hence the empty argument list.
        verify(userChat).showSystemMessage("sessionClosed[]", "sessionClosed");
        assertFalse(close.isVisible());
    }

    @Test
    public void employeeWithoutPermissionGetsNoChatWindow()
    {
        openPage(ChatPermissionsType.NONE, "kuznetsova");
        // With no permission, the user info answer is the last request: no list, batch or comet
        // request follows.
        assertTrue(server.actions.isEmpty());
    }

    /**
     * Captures the one send handler the display got and fires it with the text; verify fails if it
     * was registered more than once.
     */
    private static void send(ChatBaseDisplay chat, String text)
    {
        ArgumentCaptor<ChatMessageSendEventHandler> send = ArgumentCaptor.forClass(ChatMessageSendEventHandler.class);
        verify(chat).addChatMessageSendHandler(send.capture());
        send.getValue().onChatMessageSend(new ChatMessageSendEvent(text));
    }

    private void maintain(DtObject session)
    {
        // The new-chats table has five columns, and the field updater of the fifth is the maintain
        // button's action.
        ArgumentCaptor<Column<DtObject, ?>> columns = ArgumentCaptor.forClass(Column.class);
        verify(table, times(5)).addColumn(columns.capture(), any(String.class));
        @SuppressWarnings("unchecked")
        FieldUpdater<DtObject, Object> button = (FieldUpdater<DtObject, Object>)columns.getAllValues().get(4)
                .getFieldUpdater();
        button.update(0, session, "maintain[]");
    }

    /**
     * Answers the waiting message-list request with the given messages and checks both the session
     * and the last-read id it asked after.
     */
    private void messages(String session, long after, ChatMessageDto... messages)
    {
        GetListMessagesAction action = server.answer(GetListMessagesAction.class, Arrays.asList(messages));
        assertEquals(session, action.getSessionUUID());
        assertEquals(after, action.getLastReadMessageId());
    }

    /**
     * Returns the toolbar's buttons in the order they were added and checks their count.
     */
    private static List<ButtonPresenter<?>> tools(ChatBaseDisplay chat, int count)
    {
        ArgumentCaptor<ButtonPresenter<?>> tools = ArgumentCaptor.forClass(ButtonPresenter.class);
        verify(chat.getToolBar(), times(count)).addButton(tools.capture());
        return tools.getAllValues();
    }

    /**
     * Fires the single click handler registered on the button; the event itself is not used.
     */
    private static void click(HTML button)
    {
        ArgumentCaptor<ClickHandler> handler = ArgumentCaptor.forClass(ClickHandler.class);
        verify(button).addClickHandler(handler.capture());
        handler.getValue().onClick(null);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static ArgumentCaptor<List<DtObject>> listCaptor()
    {
        // A class literal cannot carry the List's type argument, hence the raw cast.
        return (ArgumentCaptor)ArgumentCaptor.forClass(List.class);
    }

    /**
     * Result order matches the batch's actions: the sessions list first, then the unread count.
     * The list is copied into a mutable ArrayList.
     */
    private static BatchResult newChats(int unread, DtObject... sessions)
    {
        return new BatchResult(Arrays.<Result> asList(new GetDtObjectListResponse(new ArrayList<>(Arrays.asList(sessions))),
            new SimpleResult<Integer>(unread)), new ArrayList<DispatchException>());
    }

    private static ArrayList<SaveDeliveredCometEvent<?>> events(SaveDeliveredCometEvent<?>... events)
    {
        return new ArrayList<>(Arrays.asList(events));
    }

    /**
     * The author is a participant whose id and title are both the given login.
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

    private static DtObject log(String number)
    {
        // The log is a finished session whose UUID goes into the "history-" id and whose number
        // fills the previous-session notice.
        SimpleDtObject session = new SimpleDtObject("userChatSession$2", number);
        session.setProperty("chatLog", "<ul>Не печатает принтер</ul>");
        return session;
    }

    /**
     * Every session carries the same visitor details and employee, so tab titles depend only on
     * whether the session is a visitor's or an employee's.
     */
    private static SimpleDtObject session(String uuid, String state)
    {
        SimpleDtObject session = new SimpleDtObject(uuid, uuid);
        session.setProperty("state", state);
        session.setProperty("username", "Мария");
        session.setProperty("email", "maria@example.com");
        session.setProperty("question", "Оплата &lt;картой&gt;");
        session.setProperty("userEmployee", new SimpleDtObject("employee$900033", "Сидоров Пётр"));
        return session;
    }
}
