/*
 * Table column that shows the title of the object stored in a chat's "fromQuestion" property.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.columns;

import javax.inject.Inject;

import ru.weldalix.core.client.widgets.columns.ClickableTextColumn;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Колонка источник.
 *
 */
public class SourceColumn extends ClickableTextColumn<DtObject>
{
    @Inject
    public SourceColumn()
    {
    }

    @Override
    public String getValue(DtObject object)
    {
        DtObject source = object.getProperty("fromQuestion");
        // Reads the title directly, so every row needs a non-null fromQuestion object.
        return source.getTitle();
    }
}
