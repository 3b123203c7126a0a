package ru.weldalix.core.server.jta;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

import ru.weldalix.commons.shared.FxException;

/**
 * Stand-in of the host platform: runs code in a transaction, a new one or the current one.
 */
@Component
public class TransactionRunner
{
    /**
     * Вид транзакции
     */
    public enum TransactionType
    {
        NEW(TransactionDefinition.PROPAGATION_REQUIRES_NEW), REQUIRED(TransactionDefinition.PROPAGATION_REQUIRED);

        private final int propagation;

        TransactionType(int propagation)
        {
            this.propagation = propagation;
        }
    }

    private static PlatformTransactionManager transactionManager;

    public static <T> T call(TransactionType type, Callable<T> callable)
    {
        TransactionTemplate template = new TransactionTemplate(transactionManager);
        template.setPropagationBehavior(type.propagation);
        return template.execute(status ->
        {
            try
            {
                return callable.call();
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new FxException(e.getMessage(), e);
            }
        });
    }

    public static void run(TransactionType type, Runnable runnable)
    {
        call(type, () ->
        {
            runnable.run();
            return null;
        });
    }

    @Inject
    public TransactionRunner(PlatformTransactionManager manager)
    {
        transactionManager = manager;
    }
}
