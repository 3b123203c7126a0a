package ru.weldalix.metainfo.shared.dispatch2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.customware.gwt.dispatch.shared.Action;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Stand-in of the host platform: asks for the security groups with the given codes (all groups
 * without codes), as DtObjects in a list of the caller's type.
 */
public class GetSecurityGroupsCodesDtoListAction<L extends List<DtObject>> implements Action<SimpleResult<L>>
{
    private HashSet<String> codes;

    public GetSecurityGroupsCodesDtoListAction()
    {
    }

    public GetSecurityGroupsCodesDtoListAction(Set<String> codes)
    {
        this.codes = new HashSet<String>(codes);
    }

    public Set<String> getCodes()
    {
        return codes;
    }
}
