package ru.weldalix.core.server.dispatch;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.springframework.stereotype.Component;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.mapper.MappingService;
import ru.weldalix.core.shared.dispatch.EditObjectAction;
import ru.weldalix.core.shared.dispatch.EditObjectActionResponse;
import ru.weldalix.core.shared.dto.SimpleDtObject;

/**
 * Stand-in of the host platform: sets attributes of an object and answers it as it is then.
 */
@Component
public class EditObjectActionHandler extends TransactionalActionHandler<EditObjectAction, EditObjectActionResponse>
{
    @Inject
    private CommonUtils commonUtils;
    @Inject
    private MappingService mappingService;
    @Inject
    private SessionFactory sessionFactory;

    @Override
    public EditObjectActionResponse executeInTransaction(EditObjectAction action, ExecutionContext context)
    {
        Object object = commonUtils.getByUUID(action.getUUID());
        commonUtils.edit(object, action.getProperties());
        sessionFactory.getCurrentSession().flush();
        return new EditObjectActionResponse(mappingService.transform(object, new SimpleDtObject()));
    }
}
