/*
 * Command that closes a chat tab, allowed when no value is given or when the session's "state"
 * property equals "closed". Executing it does no work of its own. It reports success with a null
 * result to the callback carried in the command parameters, so the real tab removal is done by
 * whoever supplied that callback.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands;

import com.google.gwt.resources.client.ImageResource;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.BaseCommandImpl;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Команда Закрыть вкладку чата
 */
public class CloseChatTabCommand extends BaseCommandImpl<DtObject, DtObject> {
    public final static String CODE = "closeChatTab";

    @Inject
    public CloseChatTabCommand(@Assisted CommandParam<DtObject, DtObject> commandParam) {
        super(commandParam);
    }

    @Override
    public boolean isPossible(Object values) {
        // A null value counts as closable here, while CloseSessionCommand returns false for null.
        if (null == values) {
            return true;
        }

        // Any non-null value must be a DtObject, or the cast throws ClassCastException.
        DtObject value = (DtObject) values;
        // вкладку можно закрыть только у закрытой сессии
        return "closed".equals(value.getProperty("state"));
    }

    @Override
    protected String getMultiImageCode() {
        return null;
    }

    @Override
    public ImageResource getIcon() {
        return null;
    }

    @Override
    public void execute(CommandParam<DtObject, DtObject> commandParam) {
        // The callback must be non-null, and it receives null as its result.
        commandParam.getCallback().onSuccess(null);
    }
}
