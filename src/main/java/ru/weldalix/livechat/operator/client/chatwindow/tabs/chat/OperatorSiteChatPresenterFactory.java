package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTabPresenter;

/**
 * Фабрика для создания моделей с панелью чата на вкладке посетителя
 * 
 */
public interface OperatorSiteChatPresenterFactory
{
    /**
     * Создает модель.
     * 
     * @param chatSession
     *            сеанс чата
     * @param display
     *            вид
     * @param participant
     *            собеседник
     * @param tabPresenter
     *            модель вкладки, в которой располагается чат.
     * @return новая модель
     */
    OperatorSiteChatPresenter create(DtObject chatSession, ChatBaseDisplay display, ChatParticipant participant, ChatTabPresenter tabPresenter);
}
