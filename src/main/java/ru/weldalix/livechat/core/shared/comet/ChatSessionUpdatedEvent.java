/*
 * Comet event telling a recipient user that a chat session changed, and whether it was just
 * created. The sender passes the recipient to the parent event and stores the session id here. A
 * handler registered under getType() receives it through dispatch, which calls onSessionUpdated.
 */
package ru.weldalix.livechat.core.shared.comet;

import com.google.gwt.event.shared.GwtEvent;

import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;

/**
 * Событие для обновления выбранной сессии
 */
public class ChatSessionUpdatedEvent extends SaveDeliveredCometEvent<ChatSessionUpdatedEventHandler>
{
	/**
	 * Передает событие обработчику
	 */
	@Override
	protected void dispatch(ChatSessionUpdatedEventHandler aHandler)
	{
		aHandler.onSessionUpdated(this);
	}

	public static Type<ChatSessionUpdatedEventHandler> getType()
	{
		return TYPE;
	}

	@Override
	public Type<ChatSessionUpdatedEventHandler> getAssociatedType()
	{
		return TYPE;
	}

	/**
	 * The single Type instance returned by both getType and getAssociatedType, so handlers
	 * registered under it match every instance of this event.
	 */
	private static final Type<ChatSessionUpdatedEventHandler> TYPE = new Type<ChatSessionUpdatedEventHandler>();

	/**
	 * id обновленной сессии
	 */
	private String sessionUUID;

	/**
	 * создана ли новая сессия
	 */
	private boolean created = false;

	protected ChatSessionUpdatedEvent()
	{
		// Default constructor is needed for GWT serialization
	}

	public ChatSessionUpdatedEvent(String aUserToSend, String aSessionUUID)
	{
		super(aUserToSend);
		sessionUUID = aSessionUUID;
	}

	public ChatSessionUpdatedEvent(String aUserToSend, String aSessionUUID, boolean isCreated)
	{
		// Delegates first so the recipient and session id are set, then replaces the false default
		// of created.
		this(aUserToSend, aSessionUUID);
		created = isCreated;
	}

	public String getSessionUUID()
	{
		return sessionUUID;
	}

	public boolean isCreated()
	{
		return created;
	}

	public void setSessionUUID(String aSessionUUID)
	{
		sessionUUID = aSessionUUID;
	}
}
