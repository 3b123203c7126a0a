/*
 * Adds the livechat metainfo initializer to the list of initializers handed over by the metainfo
 * service setup.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.metainfo.server.spi.IServiceInitializer;
import ru.weldalix.metainfo.server.spi.MetainfoServiceBean;
import ru.weldalix.metainfo.server.spi.MetainfoServiceInitCustomizer;

@Component
public class LiveChatMetainfoInitCustomizer implements MetainfoServiceInitCustomizer
{
    @Inject
    private LiveChatMetainfoServiceInitializer initializer;
    
    public void customizeInitializers(List<IServiceInitializer<MetainfoServiceBean>> initializers)
    {
        // Adds the injected initializer; each call appends it once more.
        initializers.add(initializer);
    }
}
