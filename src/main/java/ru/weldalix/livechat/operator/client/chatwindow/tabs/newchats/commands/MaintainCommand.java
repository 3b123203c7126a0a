/*
 * Command run on a new chat to make the current operator maintain that session. It asks the server
 * to attach the logged-in user as a participant and reports the outcome through the event bus. On
 * success it fires a maintained event. On failure it fetches the session again, fires a loaded
 * event with the fresh state, and then runs the base failure handling. The service and security
 * helper are field-injected, while the event bus comes from the factory at creation time.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.commands;

import com.google.gwt.event.shared.EventBus;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import ru.weldalix.common.client.utils.ClosureCommand;
import ru.weldalix.core.client.SecurityHelper;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.client.events.ChatSessionLoadedEvent;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.chatwindow.events.ChatSessionMaintainedEvent;
import ru.weldalix.livechat.operator.client.session.OperatorChatSessionServiceAsync;

/**
 * Команда сопровождения чата.
 *
 */
public class MaintainCommand implements ClosureCommand<DtObject>
{
    @Inject
    private OperatorChatSessionServiceAsync sessions;
    @Inject
    private SecurityHelper securityHelper;

    /**
     * Event bus supplied per instance through the factory; both outcome events go here.
     */
    private EventBus eventBus;

    @Inject
    public MaintainCommand(@Assisted EventBus eventBus)
    {
        this.eventBus = eventBus;
    }

    /**
     * No-argument form does nothing; only the session-taking form below acts.
     */
    public void execute()
    {
    }

    @Override
    public void execute(final DtObject session)
    {
        // The participant is built from the current user's login.
        ChatParticipant participant = new ChatParticipant(securityHelper.getCurrentUser().getLogin());

        // The session's UUID identifies the chat; the callback result is the updated session
        // object.
        sessions.maintainChatSession(session.getUUID(), participant, new BasicCallback<DtObject>() {
            // The reload request is sent before the base failure handling runs, but its loaded
            // event fires only later, when that second asynchronous call succeeds.
            @Override
            protected void handleFailure(String msg, String details)
            {
                // если сопровождение не удалось, перезагрузим сессию
                sessions.getChatSession(session.getUUID(), new BasicCallback<DtObject>() {
                    @Override
                    protected void handleSuccess(DtObject value)
                    {
                        eventBus.fireEvent(new ChatSessionLoadedEvent(value));
                    }
                });
                // Keeps BasicCallback's own failure handling after the reload is requested.
                super.handleFailure(msg, details);
            }

            @Override
            protected void handleSuccess(DtObject value)
            {
                // Listeners get the session object returned by the server, not the row that was
                // clicked.
                eventBus.fireEvent(new ChatSessionMaintainedEvent(value));
            }
        });
    }

    /**
     * Availability is not checked; the command reports it can run for any object.
     */
    public boolean isPossible(Object object)
    {
        return true;
    }

}
