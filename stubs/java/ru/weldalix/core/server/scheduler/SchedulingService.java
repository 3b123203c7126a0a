package ru.weldalix.core.server.scheduler;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;

/**
 * Stand-in of the host platform: runs system jobs on Quartz, each at the fixed rate of its
 * {@link ScheduledJob}, with its fields injected from the Spring context.
 */
@Component
public class SchedulingService
{
    @Inject
    private ApplicationContext context;

    private Scheduler scheduler;

    public synchronized void registerSystemJob(Class<? extends Job> jobClass)
    {
        ScheduledJob job = jobClass.getAnnotation(ScheduledJob.class);
        try
        {
            scheduler().scheduleJob(JobBuilder.newJob(jobClass).withIdentity(job.name(), job.group()).build(),
                    TriggerBuilder.newTrigger().startNow().withSchedule(SimpleScheduleBuilder.simpleSchedule()
                            .withIntervalInMilliseconds(job.fixedRate()).repeatForever()).build());
        }
        catch (SchedulerException e)
        {
            throw new FxException(e.getMessage(), e);
        }
    }

    @PreDestroy
    public synchronized void shutdown() throws SchedulerException
    {
        if (scheduler != null)
        {
            scheduler.shutdown();
        }
    }

    public synchronized void unregisterSystemJob(Class<? extends Job> jobClass)
    {
        ScheduledJob job = jobClass.getAnnotation(ScheduledJob.class);
        try
        {
            scheduler().deleteJob(JobKey.jobKey(job.name(), job.group()));
        }
        catch (SchedulerException e)
        {
            throw new FxException(e.getMessage(), e);
        }
    }

    private Scheduler scheduler() throws SchedulerException
    {
        if (scheduler == null)
        {
            scheduler = StdSchedulerFactory.getDefaultScheduler();
            scheduler.setJobFactory((bundle, s) -> context.getAutowireCapableBeanFactory()
                    .createBean(bundle.getJobDetail().getJobClass()));
            scheduler.start();
        }
        return scheduler;
    }
}
