package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTabPresenter;

/**
 * Фабрика моделей чата оператора с сотрудником на вкладке
 */
public interface OperatorUserChatPresenterFactory
{
    /**
     * @param chatSession - сессия чата
     * @param display - вид
     * @param participant - текущий оператор
     * @param tabPresenter - модель вкладки, в которой располагается чат
     */
    OperatorUserChatPresenter create(DtObject chatSession, ChatBaseDisplay display, ChatParticipant participant,
            ChatTabPresenter tabPresenter);
}
