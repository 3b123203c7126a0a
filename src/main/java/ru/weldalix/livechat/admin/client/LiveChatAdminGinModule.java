/*
 * Configures the GIN bindings for the live chat administration client: one shared messages
 * instance, plus the chat settings bindings installed from their own module.
 */
package ru.weldalix.livechat.admin.client;

import com.google.gwt.inject.client.AbstractGinModule;

import javax.inject.Singleton;

import ru.weldalix.livechat.admin.client.settings.chat.ChatSettingsGinModule;

/**
 * Модуль инъекции для экрана администрирования WeldaLix.LiveChat
 */
public class LiveChatAdminGinModule extends AbstractGinModule
{

    @Override
    protected void configure()
    {
        bind(LiveChatAdminMessages.class).in(Singleton.class);
        install(new ChatSettingsGinModule());
    }
}
