/*
 * Finds the site chat session bound to the session id carried by the action. It builds a criteria
 * query for Constants.SiteChatSession.FQN objects whose jsessionId equals that id and whose state
 * is not "closed", ordered by creationDate. It runs the query through the injected server Dispatch
 * and wraps the first object found in a SimpleResult.
 */
package ru.weldalix.livechat.chat.server.dispatch;

import java.util.List;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.filters.Filters;
import ru.weldalix.livechat.chat.shared.dispatch.GetSiteChatSessionAction;
import ru.weldalix.livechat.core.server.dispatch.ChatActionHandler;
import ru.weldalix.livechat.core.shared.Constants;

@Component
public class GetSiteChatSessionActionHandler extends ChatActionHandler<GetSiteChatSessionAction, SimpleResult<DtObject>>
{
    @Inject
    private Dispatch dispatch;
    
    @Override
    protected SimpleResult<DtObject> executeInt(GetSiteChatSessionAction action, ExecutionContext context)
            throws DispatchException
    {
        
        DtoCriteria dtoCriteria = new DtoCriteria(Constants.SiteChatSession.FQN)
                .addFilters(Filters.eq("jsessionId", action.getSessionId()))
                .addFilters(Filters.not(Filters.eq("state", "closed")))
                .addOrders(new Order("creationDate"));
        
        List<DtObject> sessions = dispatch.execute(new GetDtObjectListAction(dtoCriteria)).getObjects();
        
        // If several open sessions match, only the first in the query's ordering is returned. An
        // empty list yields a result holding null rather than an exception.
        return new SimpleResult<DtObject>(sessions.isEmpty() ? null : sessions.get(0));
    }
}
