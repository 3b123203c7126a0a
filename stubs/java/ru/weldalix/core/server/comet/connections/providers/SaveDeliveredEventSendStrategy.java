package ru.weldalix.core.server.comet.connections.providers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

import ru.weldalix.core.shared.comet.events.SaveDeliveredCometEvent;

/**
 * Stand-in of the host platform: keeps each event in its recipient's queue until the recipient
 * takes it.
 */
@Component
public class SaveDeliveredEventSendStrategy implements CometEventSendStrategy<SaveDeliveredCometEvent<?>>
{
    private final Map<String, List<SaveDeliveredCometEvent<?>>> queues = new ConcurrentHashMap<>();

    @Override
    public void send(SaveDeliveredCometEvent<?> event)
    {
        List<SaveDeliveredCometEvent<?>> queue = queue(event.getUserToSend());
        synchronized (queue)
        {
            queue.add(event);
            queue.notifyAll();
        }
    }

    /**
     * Забирает события получателя, ожидая их не дольше заданного времени
     */
    public ArrayList<SaveDeliveredCometEvent<?>> take(String recipient, long timeoutMillis) throws InterruptedException
    {
        List<SaveDeliveredCometEvent<?>> queue = queue(recipient);
        synchronized (queue)
        {
            long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
            while (queue.isEmpty() && System.nanoTime() < end)
            {
                TimeUnit.NANOSECONDS.timedWait(queue, end - System.nanoTime());
            }
            ArrayList<SaveDeliveredCometEvent<?>> result = new ArrayList<>(queue);
            queue.clear();
            return result;
        }
    }

    private List<SaveDeliveredCometEvent<?>> queue(String recipient)
    {
        return queues.computeIfAbsent(recipient, key -> new ArrayList<>());
    }
}
