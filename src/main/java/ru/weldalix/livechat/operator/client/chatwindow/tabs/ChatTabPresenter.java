package ru.weldalix.livechat.operator.client.chatwindow.tabs;

/**
 * Модель вкладки окна чата: её вид, заголовок и непрочитанное на ней
 */
public interface ChatTabPresenter
{
    void bind();

    /**
     * @return число непрочитанного (новых сессий или сообщений)
     */
    int countUnreadChanges();

    ChatTab getDisplay();

    /**
     * @return заголовок вкладки (html) с числом непрочитанного
     */
    String getTabTitle();

    boolean hasUnreadChanges();

    /**
     * Вкладка показана оператору
     */
    void onShow();

    /**
     * Всё непрочитанное на вкладке становится прочитанным
     */
    void resetUnreadChanges();

    void unbind();
}
