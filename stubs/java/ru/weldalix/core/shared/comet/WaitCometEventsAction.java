package ru.weldalix.core.shared.comet;

import java.util.ArrayList;

import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.Result;
import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;
import ru.weldalix.core.shared.dispatch.SimpleResult;

/**
 * Stand-in of the host platform: waits for the comet events queued for the current recipient.
 * <p>
 * It is a Result as well, so that GWT RPC lets the server send the event classes named by the
 * fields of its subclasses (SimpleResult's value alone, an Object, brings none of them).
 */
public class WaitCometEventsAction
        implements Action<SimpleResult<ArrayList<SaveDeliveredCometEvent<?>>>>, Result
{
    public WaitCometEventsAction()
    {
    }
}
