/*
 * Handles chat session state transitions and archives a session when it becomes "closed". validate
 * allows a change only when the operation context carries chatSessionSystemEdit set to true. After
 * the inherited transition to closed, performWithoutCheck queues a post-commit notice for the
 * participants. It also saves an HTML log of all stored messages on the session, deletes the
 * message and last-read rows, and stamps the closed date. Log timestamps use the chat operator's
 * personal time zone, or the server default if none is set.
 */
package ru.weldalix.livechat.core.server.bo.bop;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.transaction.TransactionManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import ru.weldalix.bcp.server.operations.OperationException;
import ru.weldalix.bcp.server.operations.context.AtomOperationContext;
import ru.weldalix.bcp.server.operations.context.IHasObjectBOContext;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.bo.bop.SetStateOperation;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.comet.CometService;
import ru.weldalix.core.server.jta.ds.CommitSynchronization;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.common.Formatters;
import ru.weldalix.core.shared.personalsettings.PersonalSettings;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatMessage;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSessionDao;
import ru.weldalix.livechat.core.server.session.ChatUsersService;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;

/**
 * Операция перехода между статусами чат-сессии.
 */
@Component
public class SetChatSessionStateOperation extends SetStateOperation<ChatSession>
{
	private static final Logger LOG = LoggerFactory.getLogger(SetChatSessionStateOperation.class);
	/**
	 * Day, month and year with dots, then 24-hour hours and minutes, in each message header of the
	 * log.
	 */
	protected static final String CHAT_LOG_DATE_PATTERN = "dd.MM.yyyy HH:mm";

	/**
	 * Дао для работы с сессиями
	 */
	@Inject
	private ChatSessionDao chatSessionDao;
	/**
	 * Транзакции
	 */
	@Inject
	private TransactionManager txManager;
	/**
	 * Сервис comet
	 */
	@Inject
	private CometService comet;
	/**
	 * Общие утилиты
	 */
	@Inject
	protected CommonUtils commonUtils;
	/**
	 * Сообщения локализации
	 */
	@Inject
	protected MessageFacade messages;

	@Inject
	private SpringContext springContext;

	@Inject
	private ChatUsersService chatUsers;

	@Inject
	protected Formatters formatters;

	@PostConstruct
	protected void init()
	{
		// Registers the same key that validate later reads from the operation context.
		commonUtils.addUtilityProperties(Sets.newHashSet("chatSessionSystemEdit"));
	}

	@Override
	protected void performWithoutCheck(AtomOperationContext<IHasObjectBOContext<ChatSession>> ctx,
		String oldValue, String newValue)
	{
		// The inherited transition runs first, so getState below already returns the new state.
		super.performWithoutCheck(ctx, oldValue, newValue);
		
		ChatSession session = ctx.getContext().getObject();

		if (!"closed".equals(session.getState()))
		{
			// Выполняем только при закрытии чат сессии
			return;
		}
		String sessionUUID = session.getUUID();
		
		// Events are only queued here and go out when the transaction commits, so a rollback sends
		// none.
		registerSynchronization(sessionUUID);
		// The log must be built before deleteMessages at the next step removes the rows it reads.
		session.setChatLog(buildChatLog(sessionUUID));
		
		int countDelete = chatSessionDao.deleteMessages(sessionUUID);
		if (LOG.isDebugEnabled())
		{
			LOG.debug("Delete " + countDelete + " rows from tbl_sys_chat_message "
					+ "for chatSession with uuid = " + sessionUUID);
		}
		// The session's in-memory last-read entries are cleared and saved before the bulk delete
		// of their rows.
		session.getLastReadMessages().clear();
		getSession().update(session);
	
		countDelete = chatSessionDao.deleteLastReadSession(sessionUUID);

		if (LOG.isDebugEnabled())
		{
			LOG.debug("Delete " + countDelete + " rows from tbl_sys_chat_lastread_session "
					+ "for chatSession with uuid = " + sessionUUID);
		}
		// The closed date is the server's current time at the end of the closing work.
		session.setClosedDate(new Date());
	}

	protected void renderChatLog(String sessionUUID, List<ChatMessage> messages, StringBuffer buffer)
	{
		TimeZone chatOperatorTimeZone = getTimeZoneForRender(sessionUUID);
		String timeZoneMessage = this.messages.getMessage(
				"SetChatSessionStateOperation.inTimeZone",
				new Object[]
				{ chatOperatorTimeZone.getID() });
		// A header line names the time zone ID used for every timestamp below it.
		buffer.append("<div>").append(timeZoneMessage).append("</div>");
		buffer.append("<ul style =" + "'margin:0; padding:0; list-style:none'" + ">");
		for (int i = 0; i < messages.size(); i++)
		{
			ChatMessage message = messages.get(i);
			// Rows alternate backgrounds: index 0, 2, 4 get white and 1, 3, 5 get grey. Nick and
			// text are escaped, so markup typed in chat shows as plain text.
			buffer.append("<li style ='background:").
				   append(i % 2 == 0 ? "#ffffff" : "#f4f6f7").
				   append("'><b>").append(escapeHtml(message.getNick())).
				   append(" (").append(formatters.formatDateTime(
						   message.getPostDate(),
						   chatOperatorTimeZone.getID(),
						   CHAT_LOG_DATE_PATTERN)).
				   append("):</b><br>").append(escapeHtml(message.getMessage())).append("</li>");
		}
		buffer.append("</ul>");
	}

	private static String escapeHtml(String text)
	{
		// A null nick or message stays null, and StringBuffer then appends the text "null".
		return text == null ? null : SafeHtmlUtils.htmlEscape(text);
	}

	@Override
	protected void validate(AtomOperationContext<IHasObjectBOContext<ChatSession>> ctx, String oldValue,
		String newValue)
	{
		// A missing property reads as null and fails the TRUE check, so every change without the
		// system flag is refused.
		Boolean systemProcess = (Boolean) ctx.getProperty("chatSessionSystemEdit");
		if (!Boolean.TRUE.equals(systemProcess))
		{
			throw new OperationException(
					messages.getMessage("SetChatSessionStateOperation.changeStateError"), true);
		}
		super.validate(ctx, oldValue, newValue);
	}

	/**
	 * Метод формирует лог чат-сессии, который впоследствии будет сохранен
	 * в чат-сессию, для дальнейшего использования при просмотре истории
	 * сообщений данной сессии.
	 * @param sessionUUID - {@link String} - Id чат-сессии
	 * @return лог чат-сессии
	 */
	private String buildChatLog(String sessionUUID)
	{
		// Messages are rendered in the order the DAO returns them.
		List<ChatMessage> messages =  chatSessionDao.listMessages(sessionUUID);
		StringBuffer chatLog = new StringBuffer();
		renderChatLog(sessionUUID, messages, chatLog);
		return chatLog.toString();
	}

	private TimeZone getTimeZoneForRender(String sessionUUID)
	{
		// The session is looked up again by UUID, not taken from the operation context.
		ChatSession session = commonUtils.getByUUID(sessionUUID);
		Employee chatOperator = session.getChatOperator();

		if (chatOperator != null)
		{
			PersonalSettings personalSettings = metainfoService.getPersonalSettings(chatOperator.getUUID());
			// A missing settings object or an empty zone ID falls through to the server default.
			if (personalSettings != null
					&& !Strings.isNullOrEmpty(personalSettings.getTimeZoneId()))
			{
				return TimeZone.getTimeZone(personalSettings.getTimeZoneId());
			}
		}
		return TimeZone.getDefault();
	}

	private void registerSynchronization(final String sessionUuid)
	{
		// The returned set is modified below, so it has to be mutable.
		final Set<String> toSend = chatSessionDao.listParticipants(sessionUuid);

		// With zero or one known participant, the online users are added as recipients.
		if (toSend.size() <= 1)
		{
			// Если непонятно, то рассылка онлайн операторам, как минимум
			toSend.addAll(chatUsers.getOnlineUsers());
		}

		Employee employee = springContext.getCurrentEmployee();
		if (employee != null)
		{
			// For a null login, fromNullable gives an empty set and nothing is removed. Otherwise
			// the current employee gets no event.
			toSend.removeAll(Optional.fromNullable(employee.getLogin()).asSet());
		}

		try
		{
			// The recipient set and UUID are captured now and read only when the commit happens.
			txManager.getTransaction().registerSynchronization(new CommitSynchronization()
			{
				@Override
				protected void onCommit()
				{
					for (String p : toSend)
					{
						comet.send(new ChatSessionClosedEvent(p, sessionUuid));
					}
				}
			});
		}
		catch (Throwable e)
		{
			// Any failure to get the transaction or register the callback is rethrown as
			// FxException, with the cause kept.
			throw new FxException(e.getMessage(), e);
		}
	}
}
