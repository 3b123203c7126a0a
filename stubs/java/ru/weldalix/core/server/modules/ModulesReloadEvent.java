package ru.weldalix.core.server.modules;

import java.util.Collection;

import org.springframework.context.ApplicationEvent;

/**
 * Stand-in of the host platform: published when the licensed modules are (re)loaded, with the
 * modules installed before.
 */
public class ModulesReloadEvent extends ApplicationEvent
{
    private static final long serialVersionUID = 1L;

    private final Collection<String> oldModules;

    public ModulesReloadEvent(ModulesService licensingService, Collection<String> oldModules)
    {
        super(licensingService);
        this.oldModules = oldModules;
    }

    public ModulesService getLicensingService()
    {
        return (ModulesService)getSource();
    }

    public Collection<String> getOldModules()
    {
        return oldModules;
    }
}
