package ru.weldalix.livechat.core.server.bo.chatsession;

import java.util.List;
import java.util.Set;

import ru.weldalix.core.server.bo.IDao;
import ru.weldalix.core.server.bo.employee.Employee;

/**
 * DAO сессий чата
 */
public interface ChatSessionDao extends IDao<ChatSession>
{
	/**
	 * Удаление данных о последних прочитанных сообщениях сессии
	 * @param sessionUUID	- UUID сессии
	 */
	public int deleteLastReadSession(String sessionUUID);

	/**
	 * Удаление сообщений сессии чата
	 */
	public int deleteMessages(String sessionUUID);

	/**
	 * Returns the chat operator of the session with the given UUID.
	 */
	Employee getChatOperator(String sessionUUID);

	/**
	 * Позволяет получить количество сообщений произошедших после определенного в рамках сессии
	 */
	public Integer getCountMessagesAfter(String sessionUUID, Long afterMessageId);

	/**
	 * Возвращает сессию определённого сотрудника, предшествующую указанной.
	 * @param chatSessionId - UUID сессии от которой идёт поиск
	 * @param employeeId - UUID сотрудника
	 */
	public ChatSession getPreviousSession(String chatSessionId, String employeeId);

	/**
	 * Returns all messages of the session; the overload below returns those after a given message.
	 */
	public List<ChatMessage> listMessages(String uuid);

	/**
	 * Возвращает сообщения сессии с учётом смещения.
	 */
	public List<ChatMessage> listMessages(String sessionUUID, long lastMessageId);

	/**
	 * Возвращает новые сессии чата
	 */
	public List<ChatSession> listNewSessions();

	/**
	 * Returns the participant ids of the session as a set, so each id appears only once.
	 */
	public Set<String> listParticipants(String sessionUUID);

	/** Сохранение сообщения в БД */
	public Long saveMessage(ChatMessage message);
}
