package ru.weldalix.core.server.dispatch;

import java.util.ArrayList;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.dto.SimpleDtObject;
import ru.weldalix.metainfo.server.SecurityService;
import ru.weldalix.metainfo.shared.dispatch2.GetSecurityGroupsCodesDtoListAction;
import ru.weldalix.metainfo.shared.elements.sec.Group;

/**
 * Stand-in of the host platform: the security groups with the given codes (all without codes), as
 * DtObjects whose UUID is the code.
 */
@Component
public class GetSecurityGroupsCodesDtoListActionHandler
        extends TransactionalActionHandler<GetSecurityGroupsCodesDtoListAction<ArrayList<DtObject>>, SimpleResult<ArrayList<DtObject>>>
{
    @Inject
    private SecurityService securityService;

    @Override
    public SimpleResult<ArrayList<DtObject>> executeInTransaction(GetSecurityGroupsCodesDtoListAction<ArrayList<DtObject>> action,
            ExecutionContext context)
    {
        ArrayList<DtObject> result = new ArrayList<>();
        for (Group group : securityService.getGroups())
        {
            if (action.getCodes() == null || action.getCodes().contains(group.getCode()))
            {
                SimpleDtObject dto = new SimpleDtObject(group.getCode(), group.getTitle());
                dto.setProperty("code", group.getCode());
                result.add(dto);
            }
        }
        return new SimpleResult<>(result);
    }
}
