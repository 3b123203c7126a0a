/*
 * Closes a chat session by dispatching an edit that sets its state to closed, while an object lock
 * on the session UUID is held for the whole inherited execution. A session that is already closed
 * is not edited again; its current DTO is returned instead, so repeated close requests give the
 * same result.
 */
package ru.weldalix.livechat.core.server.dispatch;

import com.google.common.collect.Lists;

import java.util.ArrayList;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.stereotype.Component;

import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.lock.ObjectsLockService;
import ru.weldalix.core.shared.dispatch.EditObjectAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;
import ru.weldalix.livechat.core.server.session.ChatSessionService;
import ru.weldalix.livechat.core.shared.dispatch.CloseChatSessionAction;

@Component
public class CloseChatSessionActionHandler extends
		ChatActionHandler<CloseChatSessionAction, SimpleResult<DtObject>> {
	@Inject
	private Dispatch dispatch;
	@Inject
	private ChatSessionService sessions;
	@Inject
	private ObjectsLockService lock;

	@Override
	protected SimpleResult<DtObject> createCallableAndExecute(
			CloseChatSessionAction action, ExecutionContext context) {
		// The lock is taken before the inherited path runs and released in finally. Two closes, or
		// a close and a post on the same session (the post handler locks the same UUID), are
		// therefore serialized by the object lock service.
		ArrayList<String> lockUuids = Lists.newArrayList(action.getSessionUUID());
		lock.lock(lockUuids);
		try {
			return super.createCallableAndExecute(action, context);
		} finally {
			lock.unlock(lockUuids);
		}
	}

	@Override
	protected SimpleResult<DtObject> executeInt(CloseChatSessionAction action,
			ExecutionContext context) throws DispatchException {
		final ChatSession session = sessions.getSession(action.getSessionUUID());
		if ("closed".equals(session.getState())) {
			GetDtObjectAction getAction = new GetDtObjectAction(
					session.getUUID());
			return new SimpleResult<DtObject>(dispatch
					.execute(getAction).getObj());
		}

		MapProperties properties = new MapProperties();
		properties.setProperty("state", "closed");
		properties.setProperty("chatSessionSystemEdit",
				true);
		// Both branches return the session DTO produced by the dispatched action, so the caller
		// always gets the object as it stands after the call.
		EditObjectAction editAction = new EditObjectAction(
				action.getSessionUUID(), properties);
		return new SimpleResult<DtObject>(dispatch
				.execute(editAction).getObj());
	}

}
