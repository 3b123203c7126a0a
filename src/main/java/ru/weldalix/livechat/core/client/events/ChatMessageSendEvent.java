/*
 * GWT event carrying a chat message string to ChatMessageSendEventHandler instances. The single
 * static TYPE is the key under which handlers register and under which the event is fired.
 * dispatch hands the event itself to onChatMessageSend.
 */
package ru.weldalix.livechat.core.client.events;

import com.google.gwt.event.shared.GwtEvent;

public class ChatMessageSendEvent extends GwtEvent<ChatMessageSendEventHandler>
{
    public static Type<ChatMessageSendEventHandler> getType()
    {
        return TYPE;
    }
    
    private static final Type<ChatMessageSendEventHandler> TYPE = new Type<ChatMessageSendEventHandler>();
    /**
     * Set once in the constructor and never changed; no null or empty check is made.
     */
    private String message;
    
    public ChatMessageSendEvent(String message)
    {
        this.message = message;
    }
    
    @Override
    public Type<ChatMessageSendEventHandler> getAssociatedType()
    {
        return TYPE;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    @Override
    protected void dispatch(ChatMessageSendEventHandler handler)
    {
        handler.onChatMessageSend(this);
    }
}
