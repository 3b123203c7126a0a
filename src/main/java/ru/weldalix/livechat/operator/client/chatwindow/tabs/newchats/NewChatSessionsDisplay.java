package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats;

import com.google.gwt.user.cellview.client.CellTable;
import com.google.inject.ImplementedBy;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTab;

/**
 * Представление вкладки сессий, ожидающих ответа.
 */
@ImplementedBy (NewChatSessionsDisplayImpl.class)
public interface NewChatSessionsDisplay extends ChatTab {

    /**
     * Returns the table.
     */
    CellTable<DtObject> getTable();

}
