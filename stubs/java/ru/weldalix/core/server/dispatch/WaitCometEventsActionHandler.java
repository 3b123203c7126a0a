package ru.weldalix.core.server.dispatch;

import java.security.Principal;
import java.util.ArrayList;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.AbstractActionHandler;
import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.ActionException;
import net.customware.gwt.dispatch.shared.DispatchException;
import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.comet.connections.providers.SaveDeliveredEventSendStrategy;
import ru.weldalix.core.shared.comet.WaitCometEventsAction;
import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;
import ru.weldalix.core.shared.dispatch.SimpleResult;

/**
 * Stand-in of the host platform: hands the current recipient (an employee's login, or a visitor's
 * HTTP session id) the events queued for it, waiting for them a while when there are none.
 */
@Component
public class WaitCometEventsActionHandler
        extends AbstractActionHandler<WaitCometEventsAction, SimpleResult<ArrayList<SaveDeliveredCometEvent<?>>>>
{
    @Inject
    private SaveDeliveredEventSendStrategy events;
    @Inject
    private SpringContext springContext;

    @Value("${host.comet.wait_millis:20000}")
    private long waitMillis;

    @Override
    public SimpleResult<ArrayList<SaveDeliveredCometEvent<?>>> execute(WaitCometEventsAction action,
            ExecutionContext context) throws DispatchException
    {
        Object principal = springContext.getCurrentUserPrincipal();
        String recipient = principal instanceof Principal ? springContext.getCurrentEmployee().getLogin()
                : (String)principal;
        try
        {
            return new SimpleResult<>(events.take(recipient, waitMillis));
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new ActionException(e);
        }
    }
}
