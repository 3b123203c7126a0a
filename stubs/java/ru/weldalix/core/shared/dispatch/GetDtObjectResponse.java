package ru.weldalix.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Result;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Stand-in of the host platform: one object.
 */
public class GetDtObjectResponse implements Result
{
    private DtObject obj;

    protected GetDtObjectResponse()
    {
    }

    public GetDtObjectResponse(DtObject obj)
    {
        this.obj = obj;
    }

    public DtObject getObj()
    {
        return obj;
    }
}
