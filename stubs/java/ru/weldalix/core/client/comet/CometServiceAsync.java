package ru.weldalix.core.client.comet;

import java.util.ArrayList;

import javax.inject.Inject;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Singleton;

import net.customware.gwt.dispatch.client.DispatchAsync;
import ru.weldalix.core.shared.comet.WaitCometEventsAction;
import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;
import ru.weldalix.core.shared.dispatch.SimpleResult;

/**
 * Stand-in of the host platform: the comet of the page. start() keeps a WaitCometEventsAction
 * waiting on the server and fires the events that it brings on the EventBus; stop() ends that.
 */
@Singleton
public class CometServiceAsync
{
    private static final int RETRY_MILLIS = 5000;

    @Inject
    private DispatchAsync dispatch;
    @Inject
    private EventBus eventBus;

    /**
     * Номер текущего цикла ожидания: остановка и новый запуск делают прежний цикл устаревшим
     */
    private int cycle = 0;
    private boolean started = false;

    public void start()
    {
        if (!started)
        {
            started = true;
            cycle++;
            waitEvents(cycle);
        }
    }

    public void stop()
    {
        started = false;
        cycle++;
    }

    private void waitEvents(final int current)
    {
        dispatch.execute(new WaitCometEventsAction(),
            new AsyncCallback<SimpleResult<ArrayList<SaveDeliveredCometEvent<?>>>>()
            {
                @Override
                public void onFailure(Throwable caught)
                {
                    new Timer()
                    {
                        @Override
                        public void run()
                        {
                            if (current == cycle)
                            {
                                waitEvents(current);
                            }
                        }
                    }.schedule(RETRY_MILLIS);
                }

                @Override
                public void onSuccess(SimpleResult<ArrayList<SaveDeliveredCometEvent<?>>> result)
                {
                    // the server has handed these events over: they are fired even after stop()
                    for (SaveDeliveredCometEvent<?> event : result.get())
                    {
                        eventBus.fireEvent(event);
                    }
                    if (current == cycle)
                    {
                        waitEvents(current);
                    }
                }
            });
    }
}
