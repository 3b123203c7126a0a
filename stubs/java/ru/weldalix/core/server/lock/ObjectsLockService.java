package ru.weldalix.core.server.lock;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.stereotype.Component;

/**
 * Stand-in of the host platform: locks objects by UUID for the current thread, always in the same
 * order.
 */
@Component
public class ObjectsLockService
{
    private final Map<String, ReentrantLock> locks = new ConcurrentHashMap<>();

    public void lock(List<String> uuids)
    {
        for (String uuid : new TreeSet<>(uuids))
        {
            locks.computeIfAbsent(uuid, key -> new ReentrantLock()).lock();
        }
    }

    public void unlock(List<String> uuids)
    {
        for (String uuid : new TreeSet<>(uuids).descendingSet())
        {
            locks.get(uuid).unlock();
        }
    }
}
