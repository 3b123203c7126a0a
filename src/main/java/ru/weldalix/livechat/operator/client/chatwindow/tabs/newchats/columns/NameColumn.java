/*
 * Table column that shows each new-chat row's "username" property as clickable text.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.columns;

import javax.inject.Inject;

import ru.weldalix.core.client.widgets.columns.ClickableTextColumn;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Колонка имени пользователя.
 *
 */
public class NameColumn extends ClickableTextColumn<DtObject>
{
    /**
     * Empty constructor marked for injection so the column can be created by the injector.
     */
    @Inject
    public NameColumn()
    {
    }

    @Override
    public String getValue(DtObject object)
    {
        // Returns the raw property value; the clickable text cell handles its display.
        return object.getProperty("username");
    }
}
