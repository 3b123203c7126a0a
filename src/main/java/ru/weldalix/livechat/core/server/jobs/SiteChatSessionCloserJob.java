/*
 * Scheduled Quartz job that closes site chat sessions the DAO reports as expired for the
 * configured answer timeout. It runs every five minutes, and overlapping runs are disallowed. Each
 * run finds expired session UUIDs in one new transaction, authenticates as superuser if there is
 * anything to close, and closes each session in its own new transaction by setting its state to
 * "closed". It logs how many sessions were closed.
 */
package ru.weldalix.livechat.core.server.jobs;

import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.core.server.CoreSecurityUtils;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.jta.TransactionRunner;
import ru.weldalix.core.server.scheduler.ScheduledJob;
import ru.weldalix.core.shared.dispatch.EditObjectAction;
import ru.weldalix.livechat.core.server.bo.chatsession.SiteChatSessionDao;

/**
 * Задача для закрытия просроченных сессий сайтового чата
 */
@ScheduledJob(name = "closeExpireSiteChatSession", group = "liveChatTasks", fixedRate = 5/*min*/ * 60 * 1000,
        lazyInit = true)
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class SiteChatSessionCloserJob implements Job
{
    private static final Logger LOG = LoggerFactory.getLogger(SiteChatSessionCloserJob.class);

    @Inject
    private Dispatch dispatch;
    @Inject
    private SiteChatSessionDao siteChatSessionDao;
    @Inject
    private CoreSecurityUtils securityUtils;

    /**
     * The property value replaces the initializer of 5 when it is injected, and it is passed
     * unchanged to the DAO's expiry query.
     */
    @Value("${ru.weldalix.livechat.site_chat_session.answer_timeout}")
    private int timeOut = 5;

    /**
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    public void execute(JobExecutionContext context) throws JobExecutionException
    {
        int countOfClosed = 0;
        try
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Starting SiteChatSessionCloserJob");
            }
            // The lookup and the loop run in a fresh transaction, and the count of closed sessions
            // comes back as the callable's result.
            countOfClosed = TransactionRunner.call(TransactionRunner.TransactionType.NEW, new Callable<Integer>()
            {
                public Integer call() throws Exception
                {
                    return executeInTx();
                }
            });
        }
        catch (Throwable e)
        {
            LOG.error(e.getMessage(), e);
            // The error is logged here and then rethrown to the scheduler. The finally block still
            // logs, and in that case it reports 0 closed.
            throw e;
        }
        finally
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("SiteChatSessionCloserJob completed. Closed " + countOfClosed + " sessions");
            }
        }
    }

    /**
     * Each close runs in its own new transaction, so a failure rolls back only that session's edit
     * and leaves the others intact.
     */
    private void closeSession(final String sessionUUID)
    {
        TransactionRunner.run(TransactionRunner.TransactionType.NEW, new Runnable()
        {
            public void run()
            {
                MapProperties properties = new MapProperties();
                properties.setProperty("state", "closed");
                properties.setProperty("chatSessionSystemEdit", true);
                dispatch.executeExceptionSafe(new EditObjectAction(sessionUUID, properties));
            }
        });
    }

    /**
     * Закрывает просроченные сессии, каждую в отдельной транзакции
     *
     * @return количество закрытых сессий
     */
    private int executeInTx()
    {
        Set<String> expiredUUIDs = siteChatSessionDao.getExpiredSiteChatSession(timeOut);
        int closedCount = 0;
        if (!expiredUUIDs.isEmpty())
        {
            // Superuser authentication happens only when there is work. The edits need rights that
            // a scheduler thread has no user for.
            securityUtils.authAsSuperUser("siteChatSessionCloser");

            for (String uuid : expiredUUIDs)
            {
                try
                {
                    // The counter rises only after a close returns. A failing session is logged
                    // and skipped, so with 3 expired and 1 failing the job reports 2.
                    closeSession(uuid);
                    closedCount++;
                }
                catch (Throwable e)
                {
                    LOG.error("Error closing chatSession with uuid=" + uuid + ". Details: " + e.getMessage(), e);
                }
            }
        }
        return closedCount;
    }
}
