/*
 * Async data provider that fills a table with the chat sessions waiting for an answer. Whenever
 * the visible range changes, it asks the session service for the new sessions of the current
 * chat-window participant. It then writes the whole list starting at row 0, sets an exact row
 * count and calls fireReady. The requested range is not used, so every load replaces all rows.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats;

import com.google.gwt.view.client.HasData;
import com.google.inject.Provider;

import javax.inject.Inject;

import net.customware.gwt.dispatch.shared.BatchResult;

import ru.weldalix.core.client.common.AbstractAsyncDataProvider;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.operator.client.chatwindow.ChatWindowPresenter;
import ru.weldalix.livechat.operator.client.session.OperatorChatSessionServiceAsync;

/**
 * Источник данных для таблицы сессий.
 */
public class NewChatSessionsAsyncDataProvider extends AbstractAsyncDataProvider<DtObject> {
    @Inject
    private OperatorChatSessionServiceAsync chatSessions;

    @Inject
    private Provider<ChatWindowPresenter> chatWindowPresenterProvider;

    /**
     * @see ru.weldalix.core.client.common.AbstractAsyncDataProvider#onRangeChanged(com.google.gwt.view.client.HasData)
     */
    @Override
    protected void onRangeChanged(final HasData<DtObject> display)
    {
        // The participant is read through the provider on each call, so the chat-window presenter
        // must already have a participant when a range change happens.
        chatSessions.getNewChatSessions(chatWindowPresenterProvider.get().getParticipant().getId(),
                new BasicCallback<BatchResult>() {

                    @Override
                    protected void handleSuccess(BatchResult batchResult)
                    {
                        // The first batch entry must be a GetDtObjectListResponse. The presenter
                        // reads a second entry as an unread count, which is not used here.
                        GetDtObjectListResponse objectsResult = (GetDtObjectListResponse) batchResult.getResult(0);
                        display.setRowData(0, objectsResult.getObjects());
                        display.setRowCount(objectsResult.getObjects().size(), true);

                        // fireReady comes after the rows and count are set, so listeners see the
                        // loaded data.
                        NewChatSessionsAsyncDataProvider.this.fireReady();
                    }

                });
    }
}
