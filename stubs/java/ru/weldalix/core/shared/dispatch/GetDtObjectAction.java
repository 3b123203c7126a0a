package ru.weldalix.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.criteria.DtoProperties;

/**
 * Stand-in of the host platform: asks for one object by UUID, with all its attributes or only the
 * named ones.
 */
public class GetDtObjectAction implements Action<GetDtObjectResponse>
{
    private String uuid;
    private DtoProperties properties;
    private boolean checkAttrPermissions = true;

    protected GetDtObjectAction()
    {
    }

    public GetDtObjectAction(String uuid)
    {
        this.uuid = uuid;
    }

    public DtoProperties getProperties()
    {
        return properties;
    }

    public String getUUID()
    {
        return uuid;
    }

    public boolean isCheckAttrPermissions()
    {
        return checkAttrPermissions;
    }

    public void setCheckAttrPermissions(boolean checkAttrPermissions)
    {
        this.checkAttrPermissions = checkAttrPermissions;
    }

    public void setProperties(DtoProperties properties)
    {
        this.properties = properties;
    }
}
