package ru.weldalix.livechat.chat.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.inject.client.AbstractGinModule;
import com.google.inject.Singleton;

import net.customware.gwt.dispatch.client.gin.StandardDispatchModule;

import ru.weldalix.livechat.core.client.session.ChatSessionServiceAsync;
import ru.weldalix.livechat.core.client.session.ChatSessionServiceAsyncImpl;

/**
 * Привязки чата с сайта: одна шина событий на страницу, dispatch через RPC-точку модуля
 * (moduleBaseURL + "dispatch") и сервис сессий чата. Презентеры, дисплеи и прочее берутся по
 * аннотациям (@ImplementedBy, @Singleton) или через GWT.create.
 */
public class ChatGinModule extends AbstractGinModule
{
    @Override
    protected void configure()
    {
        install(new StandardDispatchModule());
        bind(EventBus.class).to(SimpleEventBus.class).in(Singleton.class);
        bind(ChatSessionServiceAsync.class).to(ChatSessionServiceAsyncImpl.class).in(Singleton.class);
    }
}
