/*
 * GWT event announcing a loaded chat session as a DtObject to ChatSessionLoadedEventHandler
 * instances. The shared static TYPE is the key for registering handlers and firing the event.
 * dispatch passes the event itself to onChatSessionLoaded.
 */
package ru.weldalix.livechat.core.client.events;

import com.google.gwt.event.shared.GwtEvent;

import ru.weldalix.core.shared.dto.DtObject;

public class ChatSessionLoadedEvent extends GwtEvent<ChatSessionLoadedEventHandler>
{
    public static Type<ChatSessionLoadedEventHandler> getType()
    {
        return TYPE;
    }
    
    private static final Type<ChatSessionLoadedEventHandler> TYPE = new Type<ChatSessionLoadedEventHandler>();
    private DtObject session;
    
    public ChatSessionLoadedEvent(DtObject session)
    {
        this.session = session;
    }
    
    @Override
    public Type<ChatSessionLoadedEventHandler> getAssociatedType()
    {
        return TYPE;
    }
    
    public DtObject getSession()
    {
        return session;
    }
    
    /**
     * The payload is mutable. A handler that replaces the session changes what later handlers of
     * the same fired event see.
     */
    public void setSession(DtObject session)
    {
        this.session = session;
    }
    
    @Override
    protected void dispatch(ChatSessionLoadedEventHandler handler)
    {
        handler.onChatSessionLoaded(this);
    }
}
