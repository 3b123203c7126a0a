package ru.weldalix.core.server.modules;

import org.springframework.stereotype.Component;

/**
 * Stand-in of the host platform's licensing of modules. It always refuses: no module is installed,
 * and nothing can change that.
 */
@Component
public class ModulesService
{
    public boolean isInstalled(String module)
    {
        return false;
    }
}
