package ru.weldalix.livechat.core.shared.comet;

import com.google.gwt.event.shared.GwtEvent;

import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;

/**
 * Событие закрытия сессии чата, доставляемое через комет
 */
public class ChatSessionClosedEvent extends SaveDeliveredCometEvent<ChatSessionClosedEventHandler>
{
	/**
	 * Передает событие обработчику
	 */
	@Override
	protected void dispatch(ChatSessionClosedEventHandler aHandler)
	{
		aHandler.onChatSessionClosed(this);
	}

	/**
	 * Handlers register through this static accessor; it returns the same shared TYPE as
	 * getAssociatedType.
	 */
	public static Type<ChatSessionClosedEventHandler> getType()
	{
		return TYPE;
	}

	@Override
	public Type<ChatSessionClosedEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	/**
	 * идентификатор сессии
	 */
	private String sessionUuid;

	/**
	 * One shared instance per event class: if getType and getAssociatedType returned different
	 * objects, registered handlers would never receive this event.
	 */
	private static final Type<ChatSessionClosedEventHandler> TYPE = new Type<ChatSessionClosedEventHandler>();

	/**
	 * Конструктор по умолчанию, нужен для сериализации
	 */
	@SuppressWarnings("unused")
	protected ChatSessionClosedEvent()
	{
	}

	/**
	 * Конструктор с получателем события и идентификатором закрытой сессии
	 */
	public ChatSessionClosedEvent(String aUserToSend, String aSessionUuid)
	{
		// The base class keeps the recipient; this class adds only the closed session id.
		super(aUserToSend);
		sessionUuid = aSessionUuid;
	}

	/**
	 * возвращает id сессии
	 */
	public String getSessionUuid()
	{
		return sessionUuid;
	}
}
