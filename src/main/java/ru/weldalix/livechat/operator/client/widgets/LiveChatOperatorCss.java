package ru.weldalix.livechat.operator.client.widgets;

import com.google.gwt.resources.client.CssResource;

/**
 * Стили окна чата сотрудника: окно в углу страницы, вкладки, переписка и сведения о собеседнике
 */
public interface LiveChatOperatorCss extends CssResource
{
    /**
     * Подсветка мигающей кнопки чата
     */
    String blink();

    String chatButton();

    String chatMessage();

    String chatWindow();

    String closeIcon();

    String controls();

    String dialogPanel();

    /**
     * Лог прежней сессии над перепиской
     */
    String historyLog();

    String input();

    String left();

    String mainPanel();

    /**
     * Сообщение текущего сотрудника
     */
    String me();

    String messageList();

    String messages();

    String newChats();

    String operatorChat();

    String systemChatMessage();

    String tabs();

    /**
     * Автор и время сообщения
     */
    String top();

    /**
     * Содержимое окна чата сотрудника с поддержкой
     */
    String userChatWindow();

    String userInfo();

    String window();

    String windowContent();
}
