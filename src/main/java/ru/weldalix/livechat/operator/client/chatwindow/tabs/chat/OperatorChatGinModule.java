/*
 * Configures GIN for the operator chat tab. It installs assisted-inject factories for the chat
 * display and for the user and site presenters with their tab presenters. It also installs command
 * providers for closing a session and closing a tab, and binds two initializers as eager
 * singletons. configure installs everything in a fixed order. Because the initializers are eager
 * singletons, the injector creates them at startup, so the @Inject method of
 * OperatorChatButtonsInitializer runs then and registers the button styles.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import com.google.gwt.inject.client.AbstractGinModule;
import com.google.gwt.inject.client.assistedinject.GinFactoryModuleBuilder;
import com.google.inject.TypeLiteral;

import ru.weldalix.common.client.utils.ClosureCommand;
import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.CloseChatTabCommand;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.CloseSessionCommand;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands.OperatorChatCommandsInitializer;

/**
 * GIN-модуль для модели рабочей панели оператора с пользователями.
 * 
 */
public class OperatorChatGinModule extends AbstractGinModule
{
    @Override
    protected void configure()
    {
        installFactoryModule();
        installPresenterFactoryModule();
        installSitePresenterFactoryModule();
        installCommandsInitializer();
        installButtonsInitializer();
        installCloseSessionCommandProviderModule();
        installCloseChatTabCommandProviderModule();
    }

    /**
     * Установка обработчика команды закрытия вкладки чата.
     */
    private void installCloseChatTabCommandProviderModule()
    {
        // Builds a CommandProvider whose ClosureCommand is implemented by CloseChatTabCommand and
        // which takes a CommandParam<DtObject, DtObject>. The anonymous TypeLiteral subclass keeps
        // these generic arguments, which a plain class literal would lose.
        install(new GinFactoryModuleBuilder().implement(ClosureCommand.class, CloseChatTabCommand.class)
                .build(new TypeLiteral<CommandFactory.CommandProvider<CloseChatTabCommand, CommandParam<DtObject, DtObject>>>(){}));
    }

    /**
     * Установка обработчика команды закрытия сеанса.
     */
    private void installCloseSessionCommandProviderModule()
    {
        // The same kind of provider, built for CloseSessionCommand.
        install(new GinFactoryModuleBuilder().implement(ClosureCommand.class, CloseSessionCommand.class)
                .build(new TypeLiteral<CommandFactory.CommandProvider<CloseSessionCommand, CommandParam<DtObject, DtObject>>>(){}));
    }

    /**
     * Установка инициализатора кнопок в панели команд чата.
     */
    private void installButtonsInitializer()
    {
        // An eager singleton is created when the injector starts rather than on first request, so
        // the buttons are registered before any toolbar asks for them.
        bind(OperatorChatButtonsInitializer.class).asEagerSingleton();
    }

    /**
     * Установка инициализатора комманд.
     */
    private void installCommandsInitializer()
    {
        bind(OperatorChatCommandsInitializer.class).asEagerSingleton();
    }

    /**
     * Установка фабрики для создания панели чата с пользователем.
     */
    protected void installFactoryModule()
    {
        // OperatorChatDisplayFactory.create(participant) builds an OperatorChatDisplayImpl. The
        // participant fills its @Assisted parameter, and the other constructor arguments are
        // injected.
        install(new GinFactoryModuleBuilder().implement(OperatorChatDisplay.class, OperatorChatDisplayImpl.class)
                .build(OperatorChatDisplayFactory.class));
    }

    /**
     * Установка фабрик для создания моделей с пользователями.
     */
    protected void installPresenterFactoryModule()
    {
        // Implementing a presenter with its own class makes the factory build that concrete class.
        // These methods are protected, so a subclass module can replace a binding.
        install(new GinFactoryModuleBuilder().implement(OperatorUserChatPresenter.class, OperatorUserChatPresenter.class)
                .build(OperatorUserChatPresenterFactory.class));

        install(
                new GinFactoryModuleBuilder().implement(OperatorUserChatTabPresenter.class, OperatorUserChatTabPresenter.class)
                        .build(OperatorUserChatTabPresenterFactory.class));
    }

    /**
     * 
     * Установка фабрик для создания моделей с сайтами.
     */
    protected void installSitePresenterFactoryModule()
    {
        install(new GinFactoryModuleBuilder().implement(OperatorSiteChatPresenter.class, OperatorSiteChatPresenter.class)
                .build(OperatorSiteChatPresenterFactory.class));

        install(
                new GinFactoryModuleBuilder().implement(OperatorSiteChatTabPresenter.class, OperatorSiteChatTabPresenter.class)
                        .build(OperatorSiteChatTabPresenterFactory.class));
    }
}
