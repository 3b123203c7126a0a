package ru.weldalix.core.shared.comet.events;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in of the host platform: an event that the server sends through comet to one recipient (a
 * login or a visitor's HTTP session id) and keeps until it is delivered.
 */
public abstract class SaveDeliveredCometEvent<H extends EventHandler> extends GwtEvent<H> implements IsSerializable
{
    private String userToSend;

    protected SaveDeliveredCometEvent()
    {
    }

    protected SaveDeliveredCometEvent(String userToSend)
    {
        this.userToSend = userToSend;
    }

    public String getUserToSend()
    {
        return userToSend;
    }
}
