package ru.weldalix.livechat.operator.client.chatwindow.events;

import com.google.gwt.event.shared.GwtEvent;

import ru.weldalix.core.shared.dto.DtObject;

/**
 * Текущий оператор взял сессию чата на сопровождение: сессия уже активна и закреплена за ним
 */
public class ChatSessionMaintainedEvent extends GwtEvent<ChatSessionMaintainedEventHandler>
{
    private static final Type<ChatSessionMaintainedEventHandler> TYPE = new Type<ChatSessionMaintainedEventHandler>();

    public static Type<ChatSessionMaintainedEventHandler> getType()
    {
        return TYPE;
    }

    private final DtObject session;

    /**
     * @param session - сопровождаемая сессия, как её вернул сервер
     */
    public ChatSessionMaintainedEvent(DtObject session)
    {
        this.session = session;
    }

    @Override
    public Type<ChatSessionMaintainedEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    public DtObject getSession()
    {
        return session;
    }

    @Override
    protected void dispatch(ChatSessionMaintainedEventHandler handler)
    {
        handler.onChatSessionMaintained(this);
    }
}
