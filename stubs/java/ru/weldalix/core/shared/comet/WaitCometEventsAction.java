package ru.weldalix.core.shared.comet;

import java.util.ArrayList;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;
import ru.weldalix.core.shared.dispatch.SimpleResult;

/**
 * Stand-in of the host platform: waits for the comet events queued for the current recipient.
 */
public class WaitCometEventsAction implements Action<SimpleResult<ArrayList<SaveDeliveredCometEvent<?>>>>
{
    public WaitCometEventsAction()
    {
    }
}
