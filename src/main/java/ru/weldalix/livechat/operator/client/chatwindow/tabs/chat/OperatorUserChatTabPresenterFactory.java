package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

/**
 * Фабрика вкладок сессий чата с сотрудниками
 */
public interface OperatorUserChatTabPresenterFactory
{
    /**
     * @param chatSession - сессия чата
     * @param participant - текущий оператор
     */
    OperatorUserChatTabPresenter create(DtObject chatSession, ChatParticipant participant);
}
