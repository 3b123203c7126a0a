/*
 * On every modules reload, registers the site chat session closer as a system job when the
 * livechat module has just become installed. It unregisters the job when the module has just been
 * removed. Because the licensing state is compared with the previous module set, reloads that
 * leave livechat unchanged neither register nor unregister anything.
 */
package ru.weldalix.livechat.core.server.sheduler;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.modules.ModulesReloadEvent;
import ru.weldalix.core.server.scheduler.SchedulingService;
import ru.weldalix.livechat.core.server.jobs.SiteChatSessionCloserJob;

@Component
public class LiveChatSchedulerJobInitializer implements ApplicationListener<ModulesReloadEvent>
{
    private static final Logger LOG = LoggerFactory.getLogger(LiveChatSchedulerJobInitializer.class);

    @Inject
    private SchedulingService schedulingService;

    @Override
    public void onApplicationEvent(ModulesReloadEvent event)
    {
        // For example, if livechat is absent from the old modules but installed now, the job is
        // registered; if both have it, nothing happens.
        if (event.getLicensingService().isInstalled("livechat") && (!event.getOldModules().contains("livechat")))
        {
            LOG.info("Registered SiteChatSessionCloserJob");
            schedulingService.registerSystemJob(SiteChatSessionCloserJob.class);
        }

        if ((!event.getLicensingService().isInstalled("livechat")) && (event.getOldModules().contains("livechat")))
        {
            LOG.info("Unregistered SiteChatSessionCloserJob");
            schedulingService.unregisterSystemJob(SiteChatSessionCloserJob.class);
        }
    }

}
