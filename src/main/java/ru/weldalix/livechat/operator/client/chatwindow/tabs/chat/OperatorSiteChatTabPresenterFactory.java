package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

/**
 * Фабрика вкладок сессий чата с посетителями сайта
 */
public interface OperatorSiteChatTabPresenterFactory
{
    /**
     * @param chatSession - сессия чата
     * @param participant - текущий оператор
     */
    OperatorSiteChatTabPresenter create(DtObject chatSession, ChatParticipant participant);
}
