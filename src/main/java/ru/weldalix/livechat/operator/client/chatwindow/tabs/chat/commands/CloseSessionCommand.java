/*
 * Command that asks the operator session service to close the chat session held in the command
 * value. It is possible only for a non-null session whose "state" property is not "closed". The
 * callback from the parameters goes straight to the service, and on success it fires the
 * session-closed event that the new-sessions tab listens for.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands;

import com.google.gwt.resources.client.ImageResource;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.BaseCommandImpl;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.operator.client.session.OperatorChatSessionServiceAsync;

/**
 * Команда <B>закрыть сессию чата</B>.
 */
public class CloseSessionCommand extends BaseCommandImpl<DtObject, DtObject> {
    public final static String CODE = "closeChatSession";

    /**
     * Field injection fills this after the constructor returns, so it may be used in execute but
     * not in the constructor.
     */
    @Inject
    private OperatorChatSessionServiceAsync sessions;

    @Inject
    public CloseSessionCommand(@Assisted CommandParam<DtObject, DtObject> params)
    {
        super(params);
    }

    @Override
    public void execute(CommandParam<DtObject, DtObject> params)
    {
        // The parameter value must be non-null to read its UUID. The callback must be a
        // CloseChatSessionCallBack, or the cast throws ClassCastException.
        sessions.closeChatSession(params.getValue().getUUID(), (CloseChatSessionCallBack) params.getCallback());
    }

    @Override
    public ImageResource getIcon()
    {
        return null;
    }

    @Override
    public boolean isPossible(Object values)
    {
        // Without a session there is nothing to close, so the command is unavailable.
        if(null == values)
            return false;

        DtObject value = (DtObject) values;
        // закрытую сессию уже нельзя закрыть
        return !"closed".equals(value.getProperty("state"));
    }

    @Override
    protected String getMultiImageCode()
    {
        return null;
    }

}
