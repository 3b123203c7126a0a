package ru.weldalix.core.shared.dispatch;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.shared.Result;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Stand-in of the host platform: a list of objects.
 */
public class GetDtObjectListResponse implements Result
{
    private ArrayList<DtObject> objects;

    protected GetDtObjectListResponse()
    {
    }

    public GetDtObjectListResponse(List<DtObject> objects)
    {
        this.objects = new ArrayList<DtObject>(objects);
    }

    public List<DtObject> getObjects()
    {
        return objects;
    }
}
