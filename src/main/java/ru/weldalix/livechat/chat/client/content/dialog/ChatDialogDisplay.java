/*
 * Contract for the chat dialog view. The presenter pushes messages, errors, system notices and the
 * session id into it, reads its close button, and subscribes to its send events through
 * HasChatMessageSendHandlers.
 */
package ru.weldalix.livechat.chat.client.content.dialog;

import com.google.gwt.user.client.ui.Button;
import com.google.inject.ImplementedBy;

import java.util.List;

import ru.weldalix.livechat.chat.client.content.ChatContentDisplay;
import ru.weldalix.livechat.core.client.events.HasChatMessageSendHandlers;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;

@ImplementedBy(ChatDialogDisplayImpl.class)
public interface ChatDialogDisplay extends ChatContentDisplay, HasChatMessageSendHandlers
{
    Button getCloseButton();

    void setSessionUUID(String sessionUUID);

    void showError(String message);

    /**
     * Appends messages in list order; ChatDialogPresenter passes only ones not yet shown.
     */
    void showMessages(List<ChatMessageDto> messages);

    void showSystemMessage(String message);
}
