package ru.weldalix.core.server.jta.ds;

import javax.transaction.Status;
import javax.transaction.Synchronization;

/**
 * Stand-in of the host platform: runs code after the transaction commits.
 */
public abstract class CommitSynchronization implements Synchronization
{
    @Override
    public void afterCompletion(int status)
    {
        if (status == Status.STATUS_COMMITTED)
        {
            onCommit();
        }
    }

    @Override
    public void beforeCompletion()
    {
    }

    protected abstract void onCommit();
}
