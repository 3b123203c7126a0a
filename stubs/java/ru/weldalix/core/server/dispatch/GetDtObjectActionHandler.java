package ru.weldalix.core.server.dispatch;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import ru.weldalix.core.server.mapper.MappingContext;
import ru.weldalix.core.server.mapper.MappingService;
import ru.weldalix.core.server.objectloader.IPrefixObjectLoaderService;
import ru.weldalix.core.shared.dispatch.GetDtObjectAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectResponse;
import ru.weldalix.core.shared.dto.SimpleDtObject;

/**
 * Stand-in of the host platform: one object as a DtObject.
 */
@Component
public class GetDtObjectActionHandler extends TransactionalActionHandler<GetDtObjectAction, GetDtObjectResponse>
{
    @Inject
    private IPrefixObjectLoaderService loader;
    @Inject
    private MappingService mappingService;

    @Override
    public GetDtObjectResponse executeInTransaction(GetDtObjectAction action, ExecutionContext context)
    {
        MappingContext mapping = new MappingContext(action.getProperties() == null ? null
                : action.getProperties().getProperties());
        return new GetDtObjectResponse(mappingService.transform(loader.get(action.getUUID()), new SimpleDtObject(),
                mapping));
    }
}
