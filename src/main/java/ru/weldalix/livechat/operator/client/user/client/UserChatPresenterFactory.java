/*
 * Assisted-injection factory for UserChatPresenter; GIN matches these arguments to the
 * constructor's @Assisted parameters by type, so their order here need not match.
 */
package ru.weldalix.livechat.operator.client.user.client;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatcore.ChatBaseDisplay;

/**
 * Фабрика для создания чата
 */
public interface UserChatPresenterFactory
{
    UserChatPresenter create(DtObject chatSession, ChatBaseDisplay display, ChatParticipant participant);
}
