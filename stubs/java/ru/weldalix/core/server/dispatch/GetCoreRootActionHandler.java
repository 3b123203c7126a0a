package ru.weldalix.core.server.dispatch;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import ru.weldalix.core.server.bo.root.Root;
import ru.weldalix.core.server.mapper.MappingService;
import ru.weldalix.core.shared.dispatch.GetCoreRootAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectResponse;
import ru.weldalix.core.shared.dto.SimpleDtObject;

/**
 * Stand-in of the host platform: the root object.
 */
@Component
public class GetCoreRootActionHandler extends TransactionalActionHandler<GetCoreRootAction, GetDtObjectResponse>
{
    @Inject
    private SessionFactory sessionFactory;
    @Inject
    private MappingService mappingService;

    @Override
    public GetDtObjectResponse executeInTransaction(GetCoreRootAction action, ExecutionContext context)
    {
        Root root = sessionFactory.getCurrentSession().createQuery("from " + Root.class.getName(), Root.class)
                .setMaxResults(1).uniqueResult();
        return new GetDtObjectResponse(mappingService.transform(root, new SimpleDtObject()));
    }
}
