package ru.weldalix.core.adminpage.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.inject.client.AbstractGinModule;
import com.google.inject.Singleton;

import net.customware.gwt.dispatch.client.gin.StandardDispatchModule;
import ru.weldalix.core.client.widgets.properties.PropertiesGinModule;

/**
 * Stand-in of the host platform: what the admin page gives the modules it starts, one event bus,
 * dispatch through the RPC endpoint at the module base and the property widgets by name.
 */
public class AdminPageGinModule extends AbstractGinModule
{
    @Override
    protected void configure()
    {
        install(new StandardDispatchModule());
        install(new PropertiesGinModule());
        bind(EventBus.class).to(SimpleEventBus.class).in(Singleton.class);
    }
}
