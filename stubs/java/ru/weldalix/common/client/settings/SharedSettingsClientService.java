package ru.weldalix.common.client.settings;

import com.google.inject.Singleton;

/**
 * Stand-in of the host platform: the settings that the server shares with the clients. Its licence
 * check always refuses: no module is installed here, and nothing can change that.
 */
@Singleton
public class SharedSettingsClientService
{
    public boolean isModuleInstalled(String code)
    {
        return false;
    }
}
