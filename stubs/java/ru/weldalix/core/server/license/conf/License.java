package ru.weldalix.core.server.license.conf;

import java.util.List;

/**
 * Stand-in of the host platform: a licence file's content. No licence is ever stored here.
 */
public class License
{
    private List<Modules> modules;

    public List<Modules> getModules()
    {
        return modules;
    }
}
