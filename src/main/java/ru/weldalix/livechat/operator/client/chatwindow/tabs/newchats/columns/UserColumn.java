/*
 * Table column that renders the chat's user as an entity link and, for employees, appends a link
 * to their parent entity. The result is built as SafeHtml for a clickable cell.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.columns;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.cellview.client.Column;

import javax.inject.Inject;

import ru.weldalix.core.client.widgets.columns.ClickableSafeHtmlTextCell;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.common.Formatters;
import ru.weldalix.core.shared.dto.AnyDtObject;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.dto.SimpleTreeDtObject;
import ru.weldalix.core.shared.dto.TreeDtObject;

public class UserColumn extends Column<DtObject, SafeHtml>
{
    /**
     * Supplies the entity links; field injection means it is set only after construction.
     */
    @Inject
    Formatters formatters;

    @Inject
    public UserColumn()
    {
        super(new ClickableSafeHtmlTextCell());
    }

    @Override
    public SafeHtml getValue(DtObject object)
    {
        SimpleTreeDtObject user = object.getProperty("user");
        // The user link always comes first; the parent link below can only be added after it.
        SafeHtmlBuilder builder = new SafeHtmlBuilder().append(formatters.linkToEntity(user));
        // All three checks must hold: the user is a tree object, its metainfo is some Employee
        // class, and its parent is not an AnyDtObject.
        if (user instanceof TreeDtObject && Constants.Employee.FQN.isSomeClass(user.getMetainfo())
            && !(((TreeDtObject)user).getParent() instanceof AnyDtObject))
        {
            // Gives "UserLink/ParentLink"; the slash is added as escaped text between the two
            // links.
            builder.appendEscaped("/").append(formatters.linkToEntity(((TreeDtObject)user).getParent()));
        }
        return builder.toSafeHtml();
    }

}
