/*
 * Binds everything the chat settings window needs: the settings presenter, an eager singleton that
 * registers the commands, and one assisted-inject factory for each command class. configure calls
 * configureCommands, which installs the command factories and then binds the initializer.
 * Subclasses can override these protected hooks to change the set. Each factory is a
 * CommandFactory.CommandProvider typed on its command and on a CommandParam from
 * LiveChatSettingsDto to LiveChatSettingsDto.
 */
package ru.weldalix.livechat.admin.client.settings.chat;

import com.google.gwt.inject.client.AbstractGinModule;
import com.google.gwt.inject.client.assistedinject.GinFactoryModuleBuilder;
import com.google.inject.TypeLiteral;

import ru.weldalix.common.client.utils.ClosureCommand;
import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.content.toolbar.display.factories.MultiImageFactory;
import ru.weldalix.core.client.content.toolbar.display.factories.MultiImageFactoryImpl;
import ru.weldalix.livechat.admin.client.settings.chat.commands.DisableOnlineSiteSupportCommand;
import ru.weldalix.livechat.admin.client.settings.chat.commands.DisableOnlineUserSupportCommand;
import ru.weldalix.livechat.admin.client.settings.chat.commands.EditCommonChatSettingsCommand;
import ru.weldalix.livechat.admin.client.settings.chat.commands.EditSiteChatSettingsCommand;
import ru.weldalix.livechat.admin.client.settings.chat.commands.EditUserChatSettingsCommand;
import ru.weldalix.livechat.admin.client.settings.chat.commands.EnableOnlineSiteSupportCommand;
import ru.weldalix.livechat.admin.client.settings.chat.commands.EnableOnlineUserSupportCommand;
import ru.weldalix.livechat.admin.client.settings.chat.commands.SiteChatSettingsCommandsInitializer;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 * Модуль инъекции для окна настроек чата.
 */
public class ChatSettingsGinModule extends AbstractGinModule
{

    @Override
    protected void configure()
    {
        configureCommands();

        // A plain, unscoped binding, so each injection point can receive its own presenter
        // instance.
        bind(ChatSettingsPresenter.class);
    }

    protected void configureCommands()
    {
        configureSiteChatSettingsCommands();
        // Eager singleton: it is built once, when the injector is created rather than on first
        // request, so whatever its constructor does happens at startup.
        bind(SiteChatSettingsCommandsInitializer.class).asEagerSingleton();
    }

    protected void configureSiteChatSettingsCommands()
    {
        // Each install generates an implementation of CommandFactory.CommandProvider for one
        // command. Inside that factory, ClosureCommand resolves to the concrete command, and the
        // factory method's arguments are passed in as assisted values.
        install(new GinFactoryModuleBuilder()
          .implement(ClosureCommand.class, EditSiteChatSettingsCommand.class)
          .build(new TypeLiteral<CommandFactory.CommandProvider<EditSiteChatSettingsCommand, CommandParam<LiveChatSettingsDto,LiveChatSettingsDto>>>(){}));

        install(new GinFactoryModuleBuilder()
          .implement(ClosureCommand.class, EditUserChatSettingsCommand.class)
          .build(new TypeLiteral<CommandFactory.CommandProvider<EditUserChatSettingsCommand, CommandParam<LiveChatSettingsDto,LiveChatSettingsDto>>>(){}));

        install(new GinFactoryModuleBuilder()
          .implement(ClosureCommand.class, EditCommonChatSettingsCommand.class)
          .build(new TypeLiteral<CommandFactory.CommandProvider<EditCommonChatSettingsCommand, CommandParam<LiveChatSettingsDto,LiveChatSettingsDto>>>(){}));

        // Site-level online support is switched by separate enable and disable commands, each with
        // its own factory.
        install(new GinFactoryModuleBuilder()
          .implement(ClosureCommand.class, EnableOnlineSiteSupportCommand.class)
          .build(new TypeLiteral<CommandFactory.CommandProvider<EnableOnlineSiteSupportCommand, CommandParam<LiveChatSettingsDto,LiveChatSettingsDto>>>(){}));

        install(new GinFactoryModuleBuilder()
          .implement(ClosureCommand.class, DisableOnlineSiteSupportCommand.class)
          .build(new TypeLiteral<CommandFactory.CommandProvider<DisableOnlineSiteSupportCommand, CommandParam<LiveChatSettingsDto,LiveChatSettingsDto>>>(){}));

        // The same enable and disable pair, for user-level online support.
        install(new GinFactoryModuleBuilder()
          .implement(ClosureCommand.class, EnableOnlineUserSupportCommand.class)
          .build(new TypeLiteral<CommandFactory.CommandProvider<EnableOnlineUserSupportCommand, CommandParam<LiveChatSettingsDto,LiveChatSettingsDto>>>(){}));

        install(new GinFactoryModuleBuilder()
          .implement(ClosureCommand.class, DisableOnlineUserSupportCommand.class)
          .build(new TypeLiteral<CommandFactory.CommandProvider<DisableOnlineUserSupportCommand, CommandParam<LiveChatSettingsDto,LiveChatSettingsDto>>>(){}));

        // The generic MultiImageFactory for LiveChatSettingsDto needs a TypeLiteral binding,
        // because erased generic types cannot be bound by class alone.
        bind(new TypeLiteral<MultiImageFactory<LiveChatSettingsDto>>() {}).to(new TypeLiteral<MultiImageFactoryImpl<LiveChatSettingsDto>>() {});
    }
}
