package ru.weldalix.livechat.core.server.bo.chatsession;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

/**
 * Объект сообщения чата.
 */
@Entity
@Table(name = "tbl_sys_chat_message")
public class ChatMessage implements IsSerializable
{
	/**
	 * Идентификатор объекта
	 */
	@Id
	@Column(name = "id")
	@Type(type = "ru.weldalix.core.server.hibernate.IdType")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_GEN")
	@SequenceGenerator(name = "SEQ_GEN", sequenceName = "objectid_sequence", allocationSize = 100)
	private long id;

	/**
	 * Дата + время сообщения
	 */
	@Column(name = "post_date")
	private Date postDate;

	/**
	 * ID клиента чата в рамкам сессии
	 */
	@Column(name = "author", length = 4000)
	private String authorId;

	/**
	 * Текст сообщения
	 */
	@Column(name = "message", length = 4000)
	private String message;

	/**
	 * Никнейм клиента чата
	 */
	@Column(name = "nick", length = 4000)
	private String nick;

	/**
	 * Сессия, в которой сообщение было отправлено
	 */
	@ManyToOne(targetEntity = ChatSession.class, fetch = FetchType.LAZY)
	private ChatSession session;
	
	/**
	 * Возвращает идентификатор автора сообщения
	 */
	public String getAuthorId() {
		return authorId;
	}
	
	/**
	 * Возвращает текст сообщения 
	 */
	public String getMessage() {
		// Stored raw, up to 4000 characters by the column mapping; it is escaped only when
		// rendered into the chat log.
		return message;
	}
	
	/**
	 * Возвращает ник автора сообщения
	 */
	public String getNick() {
		return nick;
	}
	
	/**
	 * Возвращает дату создания сообщения  
	 */
	public Date getPostDate() {
		return postDate;
	}

	/**
	 * Возвращает сессию, содержащую сообщение 
	 */
	public ChatSession getSession() {
		// The session is fetched lazily, so reading its fields outside an open persistence session
		// may fail.
		return session;
	}

	/**
	 * Задает идентификатор автор сообщения
	 * @param authorId - {@link String} - идентификатор автора сообщения
	 */
	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	/**
	 * Задает текст сообщения
	 * @param message - {@link String} - текст сообщения
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Задает ник автор сообщения
	 * @param nick - {@link String} - ник автора сообщения
	 */
	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * Задает дату создания сообщения 
	 * @param postDate - {@link Date} - дата создания сообщения
	 */
	public void setPostDate(Date postDate) {
		this.postDate = postDate;
	}

	/**
	 * Задает сессию, содержащую сообщение
	 * @param session - {@link ChatSession} - сессия, содержащая сообщение
	 */
	public void setSession(ChatSession session) {
		this.session = session;
	}

	/**
	 * The id comes from objectid_sequence with an allocation size of 100, so ids are unique but
	 * not necessarily contiguous.
	 */
	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}
}
