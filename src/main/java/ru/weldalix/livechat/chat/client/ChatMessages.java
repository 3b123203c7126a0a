/*
 * Localized chat UI strings, with Russian as the default locale. GWT generates the implementation
 * for each locale, and methods that take arguments substitute them into their message patterns.
 */
package ru.weldalix.livechat.chat.client;

import com.google.gwt.i18n.client.LocalizableResource;
import com.google.gwt.i18n.client.Messages;

@LocalizableResource.DefaultLocale("ru")
public interface ChatMessages extends Messages
{
    String chatSession();

    String chatSessionEnd();

    String close();

    String email();

    String fieldLengthError(int count);
    
    String I();

    String internalError(String errorDesc);

    String name();

    String offlineMessage();

    String onlineMessage();

    String question();

    String requiredField();

    String send();

    String sendDuringError();

    String sendError(String errorDesc);

    String thankDetails();

    String thankYouForQuestion();
}
