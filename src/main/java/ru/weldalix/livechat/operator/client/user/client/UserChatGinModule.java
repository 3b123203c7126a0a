/*
 * Registers two assisted-injection factories. UserChatDisplayFactory yields UserChatDisplayImpl as
 * the ChatBaseDisplay, and UserChatPresenterFactory yields UserChatPresenter itself. GIN fills the
 * remaining dependencies, while the assisted arguments come from the create calls.
 */
package ru.weldalix.livechat.operator.client.user.client;

import com.google.gwt.inject.client.AbstractGinModule;
import com.google.gwt.inject.client.assistedinject.GinFactoryModuleBuilder;

import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;

/**
 * Модуль для инъекций чата пользователя
 */
public class UserChatGinModule extends AbstractGinModule
{
    @Override
    protected void configure()
    {
        install(new GinFactoryModuleBuilder().implement(ChatBaseDisplay.class, UserChatDisplayImpl.class)
                .build(UserChatDisplayFactory.class));
        install(new GinFactoryModuleBuilder().implement(UserChatPresenter.class, UserChatPresenter.class)
                .build(UserChatPresenterFactory.class));
    }
}
