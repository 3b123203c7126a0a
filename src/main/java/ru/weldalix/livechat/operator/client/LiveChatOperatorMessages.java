package ru.weldalix.livechat.operator.client;

import com.google.gwt.i18n.client.LocalizableResource;
import com.google.gwt.i18n.client.Messages;

/**
 * Тексты окна чата оператора и чата сотрудника; русский - язык по умолчанию
 */
@LocalizableResource.DefaultLocale("ru")
public interface LiveChatOperatorMessages extends Messages
{
    String close();

    String closeTab();

    String email();

    String I();

    String maintain();

    String name();

    String newChatSessionsTitle();

    String onlineChat();

    String onlineUnlicensedChat();

    String previousSession(String title);

    String question();

    String send();

    String sessionClosed(String closedDate);

    String source();

    String user();
}
