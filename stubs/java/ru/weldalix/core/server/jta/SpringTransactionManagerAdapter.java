package ru.weldalix.core.server.jta;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Stand-in of the host platform: the JTA view of the current Spring transaction. Only
 * synchronizations are supported; the transaction itself is run by Spring.
 */
@Component
public class SpringTransactionManagerAdapter implements TransactionManager
{
    private final Transaction transaction = new Transaction()
    {
        @Override
        public void commit()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean delistResource(XAResource xaRes, int flag)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean enlistResource(XAResource xaRes)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getStatus()
        {
            return TransactionSynchronizationManager.isActualTransactionActive() ? Status.STATUS_ACTIVE
                    : Status.STATUS_NO_TRANSACTION;
        }

        @Override
        public void registerSynchronization(Synchronization sync)
        {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization()
            {
                @Override
                public void afterCompletion(int status)
                {
                    sync.afterCompletion(status == STATUS_COMMITTED ? Status.STATUS_COMMITTED
                            : Status.STATUS_ROLLEDBACK);
                }

                @Override
                public void beforeCompletion()
                {
                    sync.beforeCompletion();
                }
            });
        }

        @Override
        public void rollback()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setRollbackOnly()
        {
            throw new UnsupportedOperationException();
        }
    };

    @Override
    public void begin()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commit()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getStatus()
    {
        return TransactionSynchronizationManager.isActualTransactionActive() ? Status.STATUS_ACTIVE
                : Status.STATUS_NO_TRANSACTION;
    }

    @Override
    public Transaction getTransaction()
    {
        return transaction;
    }

    @Override
    public void resume(Transaction tobj)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rollback()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setRollbackOnly()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTransactionTimeout(int seconds)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Transaction suspend()
    {
        throw new UnsupportedOperationException();
    }
}
