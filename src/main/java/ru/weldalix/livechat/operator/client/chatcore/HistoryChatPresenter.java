package ru.weldalix.livechat.operator.client.chatcore;

import com.google.gwt.event.dom.client.ScrollEvent;
import com.google.gwt.event.dom.client.ScrollHandler;
import com.google.gwt.event.shared.EventBus;

import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

/**
 * Чат с сотрудником, над сообщениями которого видна его прежняя переписка: лог предыдущей сессии
 * загружается при открытии, а каждый следующий (более ранний) - когда список прокручен к началу.
 */
public abstract class HistoryChatPresenter<D extends ChatBaseDisplay> extends ChatBasePresenter<D>
{
    // сессия, раньше которой лог ещё не загружен (null - начать с последней сессии сотрудника)
    private String lastLoadedSessionUUID;
    private boolean historyLoading = false;
    private boolean historyEnd = false;

    protected HistoryChatPresenter(DtObject chatSession, ChatParticipant participant, D display, EventBus eventBus)
    {
        super(display, eventBus, chatSession, participant);
    }

    /**
     * @return UUID сотрудника, чья переписка показывается
     */
    protected abstract String getUserUUID();

    /**
     * Загружает лог сессии, предшествующей самой ранней показанной, и вставляет его над списком
     */
    protected void loadPreviousSessionLog()
    {
        if (historyLoading || historyEnd)
        {
            return;
        }
        historyLoading = true;
        chatService.getPreviousSessionLog(getUserUUID(), lastLoadedSessionUUID, new BasicCallback<DtObject>()
        {
            @Override
            protected void handleSuccess(DtObject previous)
            {
                historyLoading = false;
                if (previous == null)
                {
                    historyEnd = true;
                    return;
                }
                lastLoadedSessionUUID = previous.getUUID();
                int height = getDisplay().getContentHeight();
                String log = previous.getProperty("chatLog"); //$NON-NLS-1$
                getDisplay().showTextMessageAtFirst(log == null ? "" : log, "history-" + previous.getUUID()); //$NON-NLS-1$ //$NON-NLS-2$
                getDisplay().showSystemMessageAtFirst(messages.previousSession(previous.getTitle()), null);
                // видимые сообщения остаются на месте
                getDisplay().getScrollPanel().setVerticalScrollPosition(getDisplay().getContentHeight() - height);
            }
        });
    }

    @Override
    protected void onBind()
    {
        super.onBind();
        lastLoadedSessionUUID = session == null ? null : session.getUUID();
        if (session != null)
        {
            recieveMessages();
        }
        loadPreviousSessionLog();
        registerHandler(getDisplay().getScrollPanel().addScrollHandler(new ScrollHandler()
        {
            @Override
            public void onScroll(ScrollEvent event)
            {
                if (getDisplay().getScrollPanel().getVerticalScrollPosition() == 0)
                {
                    loadPreviousSessionLog();
                }
            }
        }));
    }
}
