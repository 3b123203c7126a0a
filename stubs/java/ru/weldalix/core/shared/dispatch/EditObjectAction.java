package ru.weldalix.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.common.shared.utils.MapProperties;

/**
 * Stand-in of the host platform: sets attributes of an object; utility properties among them go to
 * the operations only.
 */
public class EditObjectAction implements Action<EditObjectActionResponse>
{
    private String uuid;
    private MapProperties properties;

    protected EditObjectAction()
    {
    }

    public EditObjectAction(String uuid, MapProperties properties)
    {
        this.uuid = uuid;
        this.properties = properties;
    }

    public MapProperties getProperties()
    {
        return properties;
    }

    public String getUUID()
    {
        return uuid;
    }
}
