/*
 * Presenter of the tab that lists chat sessions waiting for an operator answer. On bind it adds
 * four data columns and a maintain-button column to the view's table, then loads the rows. After
 * that, an update, load or close event for a listed session, any newly created session, and every
 * maintain event trigger a full reload from the session service. Each reload rebuilds a UUID index
 * of the listed sessions, remembers the last one, stores the server's unread count and fires
 * NewUnreadChangesEvent. Showing the tab zeroes the count and reports the last loaded UUID to the
 * server as read.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import javax.inject.Inject;

import net.customware.gwt.dispatch.shared.BatchResult;

import ru.weldalix.common.client.utils.ClosureCommand;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.client.widgets.columns.ColumnsGinjector;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.utils.CommonUtils;
import ru.weldalix.livechat.core.client.events.ChatSessionLoadedEvent;
import ru.weldalix.livechat.core.client.events.ChatSessionLoadedEventHandler;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEventHandler;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEventHandler;
import ru.weldalix.livechat.operator.client.LiveChatOperatorMessages;
import ru.weldalix.livechat.operator.client.chatwindow.ChatWindowPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.events.ChatSessionMaintainedEvent;
import ru.weldalix.livechat.operator.client.chatwindow.events.ChatSessionMaintainedEventHandler;
import ru.weldalix.livechat.operator.client.chatwindow.events.NewUnreadChangesEvent;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTabPresenter;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.columns.NameColumn;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.columns.QuestionColumn;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.columns.SourceColumn;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.columns.UserColumn;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.commands.MaintainCommandFactory;
import ru.weldalix.livechat.operator.client.session.OperatorChatSessionServiceAsync;

/**
 * As a singleton, one instance holds the index, last UUID and counter for the whole chat window.
 */
@Singleton
public class NewChatSessionsPresenter extends BasicPresenter<NewChatSessionsDisplay>
		implements ChatSessionUpdatedEventHandler, ChatSessionMaintainedEventHandler, ChatSessionLoadedEventHandler, ChatTabPresenter, ChatSessionClosedEventHandler {

	// колонки таблицы
	@Inject private QuestionColumn questionColumn;
	@Inject private NameColumn nameColumn;
	@Inject private UserColumn userColumn;
	@Inject private SourceColumn sourceColumn;

	@Inject private LiveChatOperatorMessages messages;

	/**
	 * Builds a button column that runs a ClosureCommand on the row's DtObject.
	 */
	@Inject private ColumnsGinjector.CommandButtonColumnFactory<DtObject> commandColumnFactory;

	// фабрика, создающая команду Сопровождать сессию чата
	@Inject private MaintainCommandFactory maintainCommandFactory;

	// сервис оперативной работы с чат-сессиями
	@Inject private OperatorChatSessionServiceAsync sessions;

	// провайдер презентера чат-окна
	@Inject private Provider<ChatWindowPresenter> chatWindowPresenterProvider;

	// сессии таблицы по UUID
	private ImmutableMap<String, DtObject> newSessionsUuid = ImmutableMap.of();

	// UUID последней загруженной сессии
	private String lastLoadedSessionUUID = null;

	// количество новых появившихся новых чат-сессий
	private int countOfNew = 0;

	@Inject
	public NewChatSessionsPresenter(NewChatSessionsDisplay view, EventBus eventBus) {
		super(view, eventBus);
	}

	/**
	 * @return the countOfNew
	 */
	@Override
	public int countUnreadChanges() {
		// The value is set by each reload from the server and zeroed locally by
		// resetUnreadChanges.
		return countOfNew;
	}

	@Override
	public String getTabTitle() {
		// If the message text is T and countOfNew is 3, the result is "<b>T (3)</b>". With a count
		// of 0 it is just T, and the markup only appears when the count is positive.
		String title = messages.newChatSessionsTitle() + (hasUnreadChanges() ? " (" + countOfNew + ")" : "");
		return hasUnreadChanges() ? "<b>" + title + "</b>" : title;
	}

	/**
	 * @return есть ли новые чат-сессии
	 */
	@Override
	public boolean hasUnreadChanges() {
		return countOfNew > 0;
	}

	@Override
	public void onChatSessionClosed(ChatSessionClosedEvent e) {
		// A reload happens only when the closed session is one of the rows currently listed.
		if (newSessionsUuid.containsKey(e.getSessionUuid()))
			reloadTable();
	}

	@Override
	public void onChatSessionLoaded(ChatSessionLoadedEvent e) {
		if (newSessionsUuid.containsKey(e.getSession().getUUID()))
			reloadTable();
	}

	@Override
	public void onChatSessionMaintained(ChatSessionMaintainedEvent e) {
		reloadTable();
	}

	@Override
	public void onSessionUpdated(ChatSessionUpdatedEvent e) {
		// Created sessions force a reload even though they are not in the index yet, because they
		// may be new waiting sessions.
		if (newSessionsUuid.containsKey(e.getSessionUUID()) || e.isCreated()) reloadTable();
	}

	@Override
	public void onShow() {
		resetUnreadChanges();
	}

	@Override
	public void resetUnreadChanges() {
		// The counter is cleared locally at once. The server is told only when a reload has
		// recorded a session UUID, and the response to that call is ignored.
		countOfNew = 0;
		if (null != lastLoadedSessionUUID) {
			sessions.setLastReadSession(chatWindowPresenterProvider.get().getParticipant(), lastLoadedSessionUUID,
					new BasicCallback());
		}
	}

	@Override
	protected void onBind() {
		// initTable adds columns on every bind, so the presenter must be bound only once. The
		// update handler is registered before the first reload, and the other three handlers after
		// it.
		addHandler(ChatSessionUpdatedEvent.getType(), this);
		initTable();
		reloadTable();
		addHandler(ChatSessionMaintainedEvent.getType(), this);
		addHandler(ChatSessionLoadedEvent.getType(), this);
		addHandler(ChatSessionClosedEvent.getType(), this);
	}

	/**
	 * Создаём колонку с кнопкой, выполняющей команду
	 */
	private Column<DtObject, ?> createButtonColumn(String caption, ClosureCommand<DtObject> command) {
		return commandColumnFactory.createButtonColumn(caption, command);
	}

	/**
	 * Создаём таблицу для списка ожидающих ответ сессий.
	 */
	private void initTable() {
		// The name, user, source and maintain columns take 10, 15, 10 and 10 percent, 45 percent
		// in all. The question column has no width set.
		CellTable<DtObject> table = getDisplay().getTable();

		table.addColumn(questionColumn, messages.question());

		table.addColumn(nameColumn, messages.name());
		table.setColumnWidth(nameColumn, 10, Style.Unit.PCT);

		table.addColumn(userColumn, messages.user());
		table.setColumnWidth(userColumn, 15, Style.Unit.PCT);

		table.addColumn(sourceColumn, messages.source());
		table.setColumnWidth(sourceColumn, 10, Style.Unit.PCT);

		// кнопка "сопровождать"
		Column<DtObject, ?> maintainColumn = createButtonColumn(messages.maintain(),
				maintainCommandFactory.create(eventBus));
		table.addColumn(maintainColumn, "");
		table.setColumnWidth(maintainColumn, 10, Style.Unit.PCT);

	}

	/**
	 * Перезагружаем таблицу.
	 */
	private void reloadTable() {
		// Each triggering event sends a separate request, and whichever response arrives last
		// decides the table contents and the counter.
		sessions.getNewChatSessions(chatWindowPresenterProvider.get().getParticipant().getId(),
				new BasicCallback<BatchResult>() {

					@Override
					protected void handleSuccess(BatchResult value) {
						// обработка подсчёта новых чат-сессий
						GetDtObjectListResponse objectsResult = (GetDtObjectListResponse) value.getResult(0);
						// Maps.uniqueIndex keeps the list order, which updateLastLoadedSession
						// relies on. It throws IllegalArgumentException if two sessions share a
						// UUID.
						newSessionsUuid = Maps.uniqueIndex(objectsResult.getObjects(),
								CommonUtils.UUIDExtractor.INSTANCE);

						// Must follow the index rebuild so that the last UUID comes from the fresh
						// list.
						updateLastLoadedSession();

						// The second batch entry must be a SimpleResult of Integer. Because the
						// check is >= 0, a count of 0 still fires the event, so the tab title also
						// refreshes when the count drops. A negative count fires nothing.
						countOfNew = ((SimpleResult<Integer>) value.getResult(1)).get();
						if (countOfNew >= 0)
							eventBus.fireEvent(new NewUnreadChangesEvent(NewChatSessionsPresenter.this));

						// Rows are replaced starting at index 0, and the exact count marks the
						// list as complete.
						getDisplay().getTable().setRowData(objectsResult.getObjects());
						getDisplay().getTable().setRowCount(objectsResult.getObjects().size(), true);

						refreshDisplay();
					}
				});
	}

	/**
	 * Обновляем uuid последней загруженной сессии.
	 */
	private void updateLastLoadedSession() {
		// An empty list leaves the previous UUID in place, so a later reset still reports the
		// older session as read.
		if (!newSessionsUuid.isEmpty()) {
			// The key list follows server order, so for rows A, B and C the remembered UUID is
			// C's.
			lastLoadedSessionUUID = newSessionsUuid.keySet().asList().get(newSessionsUuid.size() - 1);
		}
	}

}
