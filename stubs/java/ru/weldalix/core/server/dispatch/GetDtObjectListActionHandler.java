package ru.weldalix.core.server.dispatch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import ru.weldalix.core.server.bo.DaoFactory;
import ru.weldalix.core.server.mapper.MappingContext;
import ru.weldalix.core.server.mapper.MappingService;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.dto.SimpleDtObject;

/**
 * Stand-in of the host platform: the objects that a criteria selects, through the metaclass's DAO.
 */
@Component
public class GetDtObjectListActionHandler
        extends TransactionalActionHandler<GetDtObjectListAction, GetDtObjectListResponse>
{
    @Inject
    private DaoFactory daoFactory;
    @Inject
    private MappingService mappingService;

    @Override
    public GetDtObjectListResponse executeInTransaction(GetDtObjectListAction action, ExecutionContext context)
    {
        DtoCriteria criteria = action.getCriteria();
        MappingContext mapping = new MappingContext(criteria.getProperties());
        List<DtObject> result = new ArrayList<>();
        for (Object object : daoFactory.get(criteria.getClassFqn()).list(criteria.getFilters(), criteria.getOrders(),
                0, null, null, false, null))
        {
            result.add(mappingService.transform(object, new SimpleDtObject(), mapping));
        }
        return new GetDtObjectListResponse(result);
    }
}
