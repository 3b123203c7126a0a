/*
 * Collects what the chat client needs about the current user into a map. The map always holds the
 * user's chat permission type and, when that type is not NONE, a reduced DTO of the current
 * employee. It extends TransactionalActionHandler directly, so unlike the ChatActionHandler
 * subclasses it always runs as the caller.
 */
package ru.weldalix.livechat.core.server.dispatch;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.HashMap;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.shared.criteria.DtoProperties;
import ru.weldalix.core.shared.dispatch.GetDtObjectAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.server.session.ChatUsersService;
import ru.weldalix.livechat.core.shared.dispatch.GetCurrentUserChatInfoAction;
import ru.weldalix.livechat.core.shared.settings.ChatPermissionsType;

@Component
public class GetCurrentUserChatInfoActionHandler extends TransactionalActionHandler<GetCurrentUserChatInfoAction,
                                                        SimpleResult<HashMap<String, Object>>>
{
    @Inject
    private ChatUsersService chatUsers;
    @Inject
    private SpringContext springContext;
    @Inject
    private Dispatch dispatch;

    @Override

    public SimpleResult<HashMap<String, Object>> executeInTransaction(GetCurrentUserChatInfoAction action, ExecutionContext context)
                                                                                                             throws DispatchException
    {
        HashMap<String, Object> chatParameters = Maps.newHashMap();

        ChatPermissionsType permissionsType = chatUsers.getCurrentUserChatPermissions();
        chatParameters.put(GetCurrentUserChatInfoAction.CURRENT_USER_PERMISSIONS_PARAM, permissionsType);

        // With NONE the map holds only the permissions entry, so a reader must treat the employee
        // entry as optional.
        if (permissionsType != ChatPermissionsType.NONE)
        {
            // The employee is looked up only after the permission type is known, so a user with
            // NONE causes no employee read at all.
            Employee currentEmployee = springContext.getCurrentEmployee();

            GetDtObjectAction getDtoAction = new GetDtObjectAction(currentEmployee.getUUID());
            // Attribute permission checks are turned off for this read, and the property list
            // limits the DTO to UUID, title, login and alias.
            getDtoAction.setCheckAttrPermissions(false);
            DtoProperties props = new DtoProperties(null, Arrays.asList("UUID", "title", "login", "alias"));
            getDtoAction.setProperties(props);
            DtObject employee = dispatch.executeExceptionSafe(getDtoAction).getObj();
            chatParameters.put(GetCurrentUserChatInfoAction.CURRENT_EMPLOYEE_PARAM, employee);
        }

        return new SimpleResult<HashMap<String, Object>>(chatParameters);
    }
}
