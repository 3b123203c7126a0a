package ru.weldalix.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.criteria.DtoCriteria;

/**
 * Stand-in of the host platform: asks for the objects that a criteria selects.
 */
public class GetDtObjectListAction implements Action<GetDtObjectListResponse>
{
    private DtoCriteria criteria;

    protected GetDtObjectListAction()
    {
    }

    public GetDtObjectListAction(DtoCriteria criteria)
    {
        this.criteria = criteria;
    }

    public DtoCriteria getCriteria()
    {
        return criteria;
    }
}
