/*
 * Holds no logic: its nested classes declare fields of the chat DTO and event types so these types
 * are reachable from serializable classes. Types is both an Action and a Result.
 * SerializationTypes extends the comet wait action. Each one links the listed types to one kind of
 * dispatched class.
 */
package ru.weldalix.livechat.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.Result;

import ru.weldalix.common.shared.utils.Hyperlink;
import ru.weldalix.core.shared.comet.WaitCometEventsAction;
import ru.weldalix.livechat.core.shared.comet.ChatSessionClosedEvent;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.core.shared.session.ChatMessageDto;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.core.shared.settings.ChatPermissionsType;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

/**
 * Класс, специально созданный для того, чтобы собрать все типы, которые
 * используются для сериализации
 */
public interface SerializationPolicyTypes
{
	class Types implements Action<Result>, Result
	{
		@SuppressWarnings("unused")
		LiveChatSettingsDto dummySiteChatSettings;

		@SuppressWarnings("unused")
		ChatMessageDto dummyChatMessageShared;

		@SuppressWarnings("unused")
		ChatParticipant dummyChatParticipant;

		@SuppressWarnings("unused")
		Hyperlink dummyLink;

		@SuppressWarnings("unused")
		ChatPermissionsType dummyChatPermissionsType;
	}

	/**
	 * Ties the two chat session events to the comet wait action.
	 */
	class SerializationTypes extends WaitCometEventsAction
	{
		@SuppressWarnings("unused")
		ChatSessionUpdatedEvent sessionUpdatedEvent;

		@SuppressWarnings("unused")
		ChatSessionClosedEvent sessionClosedEvent;
	}
}
