/*
 * Unhides the livechat metaclasses when the livechat module is licensed, and records that in the
 * livechat settings. At metainfo start-up, initialize reads the stored license. Once the wasLoaded
 * flag is set, later runs unhide the classes without checking modules. On a module reload,
 * onApplicationEvent follows the same rule using the licensing service and fetches the
 * metainfoService bean from the Spring context. Both paths here pass false, so they only ever
 * unhide the classes.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.license.conf.License;
import ru.weldalix.core.server.license.conf.Modules;
import ru.weldalix.core.server.metastorage.impl.metainfo.MetaStorageService;
import ru.weldalix.core.server.modules.ModulesReloadEvent;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;
import ru.weldalix.livechat.core.shared.Constants;
import ru.weldalix.metainfo.server.spi.IServiceInitializer;
import ru.weldalix.metainfo.server.spi.MetainfoServiceBean;
import ru.weldalix.metainfo.shared.ClassFqn;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

@Component
public class LiveChatMetainfoServiceInitializer
        implements IServiceInitializer<MetainfoServiceBean>, ApplicationListener<ModulesReloadEvent>
{
    @Inject
    private MetaStorageService metaStorageService;
    @Inject
    private LiveChatSettingsService lcSettings;
    
    /**
     * Metaclasses whose hidden flag is switched together; one call changes all six.
     */
    private List<ClassFqn> liveChatMetaClassesFqn = ImmutableList.of(Constants.SiteChatSession.FQN,
            Constants.UserChatSession.FQN, Constants.ChatSession.FROM_QUESTION_CLASS_FQN,
            Constants.ChatSession.TYPE_SESSION_CLASS_FQN, Constants.ChatSession.FQN, Constants.ChatSession.EVENT_FQN);
    
    @Override
    public void initialize(MetainfoServiceBean service)
    {
        // With no stored license, nothing is unhidden and the flag stays unset.
        License license = (License)metaStorageService.get("license", "license", null);
        if (license == null)
        {
            return;
        }
        LiveChatSettings settings = lcSettings.getSettings();
        // Once set, wasLoaded keeps the classes visible on later starts without looking at the
        // license modules.
        if (settings.isWasLoaded())
        {
            setHiddenForLiveChatMetaClasses(service, false);
        }
        else
        {
            List<Modules> modules = license.getModules();
            for (Modules module : modules)
            {
                // Matches any module whose value contains "livechat" as a substring.
                if (module.getValue().contains("livechat"))
                {
                    setHiddenForLiveChatMetaClasses(service, false);
                    // Flag is saved so later starts take the wasLoaded branch.
                    settings.setWasLoaded(true);
                    lcSettings.saveSettings(settings);
                }
            }
        }
    }
    
    @Override
    public void onApplicationEvent(ModulesReloadEvent event)
    {
        LiveChatSettings settings = lcSettings.getSettings();
        if (settings.isWasLoaded())
        {
            setHiddenForLiveChatMetaClasses(false);
        }
        else if (event.getLicensingService().isInstalled("livechat")
                && !event.getOldModules().contains("livechat"))
        {
            // Reached only when livechat is installed now but absent from the old module list,
            // i.e. newly added.
            setHiddenForLiveChatMetaClasses(false);
            settings.setWasLoaded(true);
            lcSettings.saveSettings(settings);
        }
    }
    
    /**
     * Меняет скрытость метаклассов модуля livechat
     * 
     * @param hidden - состояние скрытости (скрыты/не скрыты)
     */
    public void setHiddenForLiveChatMetaClasses(boolean hidden)
    {
        // No service is passed on this path, so the metainfoService bean is looked up by name.
        setHiddenForLiveChatMetaClasses(SpringContext.getInstance().getBean("metainfoService",
                MetainfoServiceBean.class), hidden);
    }
    
    /**
     * Меняет скрытость метаклассов модуля livechat
     * 
     * @param service - сервис метаинформации
     * @param hidden - состояние скрытости (скрыты/не скрыты)
     */
    private void setHiddenForLiveChatMetaClasses(MetainfoServiceBean service, boolean hidden)
    {
        for (ClassFqn fqn : liveChatMetaClassesFqn)
        {
            // Sets the flag on each listed metaclass in turn.
            service.getMetaClass(fqn).setHidden(hidden);
        }
    }
    
}
