/*
 * Registers the two chat-tab commands with the shared command factory as a side effect of
 * construction. Injecting one instance is enough to make both commands available by key.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands;

import javax.inject.Inject;

import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Класс для инциализации коммандной фабрики.
 */
public class OperatorChatCommandsInitializer {
    /**
     * These registration keys differ from the commands' own CODE constants, for example
     * "CloseChatSession" against "closeChatSession". Factory lookups must use these keys.
     */
    public static final String CLOSE_CHAT_SESSION = "CloseChatSession";
    public static final String CLOSE_CHAT_TAB = "CloseChatTab";

    @Inject
    public OperatorChatCommandsInitializer(CommandFactory commandFactory,
                                           CommandFactory.CommandProvider<CloseSessionCommand, CommandParam<DtObject, DtObject>> closeSessionCommandProvider,
                                           CommandFactory.CommandProvider<CloseChatTabCommand, CommandParam<DtObject, DtObject>> closeChatTabCommandProvider) {
        // Each provider is stored under its key, so the factory creates a fresh command per
        // request with the given CommandParam.
        commandFactory.register(CLOSE_CHAT_SESSION, closeSessionCommandProvider);
        commandFactory.register(CLOSE_CHAT_TAB, closeChatTabCommandProvider);
    }
}
