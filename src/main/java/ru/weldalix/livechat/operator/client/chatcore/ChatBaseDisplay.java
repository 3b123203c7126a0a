package ru.weldalix.livechat.operator.client.chatcore;

import java.util.List;

import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextArea;

import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonToolBarDisplay;
import ru.weldalix.core.client.mvp.Display;
import ru.weldalix.livechat.core.client.events.HasChatMessageSendHandlers;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;

/**
 * Вид чата сотрудника (оператора или пользователя): панель команд, список сообщений с
 * прокруткой и поле ввода, которое сообщает об отправке событием ChatMessageSendEvent
 */
public interface ChatBaseDisplay extends Display, HasChatMessageSendHandlers
{
    /**
     * Запрещает ввод и отправку сообщений (сессия закрыта)
     */
    void blockInputs();

    /**
     * @return высота списка сообщений
     */
    int getContentHeight();

    TextArea getInput();

    String getMessage();

    ScrollPanel getScrollPanel();

    ButtonToolBarDisplay getToolBar();

    void resetInput();

    void showError(String message);

    /**
     * Добавляет сообщения в конец списка
     */
    void showMessages(List<ChatMessageDto> messages);

    /**
     * Добавляет системное сообщение в конец списка
     */
    void showSystemMessage(String message, String debugId);

    /**
     * Вставляет системное сообщение в начало списка
     */
    void showSystemMessageAtFirst(String message, String debugId);

    /**
     * Вставляет html-текст (лог прежней переписки) в начало списка
     */
    void showTextMessageAtFirst(String message, String debugId);
}
