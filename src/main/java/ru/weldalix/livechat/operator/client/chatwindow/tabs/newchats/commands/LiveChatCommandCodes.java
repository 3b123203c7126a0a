package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.commands;

/**
 * Коды команд.
 *
 */
public interface LiveChatCommandCodes
{
    /** Сопровождать сессию. */
    String MAINTAIN = "maintain";
}
