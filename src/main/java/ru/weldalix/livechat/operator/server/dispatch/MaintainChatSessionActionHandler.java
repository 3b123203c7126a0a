/*
 * Lets an operator take a chat session. The edit runs inside a transaction, and
 * createCallableAndExecute wraps that whole execution in an ObjectsLockService lock on the session
 * UUID. If the session already has an operator, the handler throws. Otherwise it edits the session
 * to the active state, with the employee whose login equals the participant's id as operator. Each
 * other participant then gets a ChatSessionUpdatedEvent over comet. The handler returns the edited
 * session's DTO.
 */
package ru.weldalix.livechat.operator.server.dispatch;

import java.util.ArrayList;
import java.util.Set;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.springframework.stereotype.Component;

import com.google.common.collect.Lists;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.server.TransactionalActionHandler;
import net.customware.gwt.dispatch.shared.DispatchException;
import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.comet.CometService;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.hquery.HCriteria;
import ru.weldalix.core.server.hquery.HHelper;
import ru.weldalix.core.server.hquery.HRestrictions;
import ru.weldalix.core.server.lock.ObjectsLockService;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.dispatch.EditObjectAction;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSessionDao;
import ru.weldalix.livechat.core.server.session.ChatSessionService;
import ru.weldalix.livechat.core.shared.comet.ChatSessionUpdatedEvent;
import ru.weldalix.livechat.operator.shared.dispatch.MaintainChatSessionAction;

/**
 * Сотрудник, чей логин у участника, берёт новую сессию на сопровождение: сессия становится
 * активной, он - её оператором. Сессию, у которой уже есть оператор, взять нельзя.
 */
@Component
public class MaintainChatSessionActionHandler
        extends TransactionalActionHandler<MaintainChatSessionAction, SimpleResult<DtObject>>
{
    @Inject
    private Dispatch dispatch;
    @Inject
    private ChatSessionService sessions;
    @Inject
    private ChatSessionDao chatSessionDao;
    @Inject
    private CometService comet;
    @Inject
    private ObjectsLockService lock;
    @Inject
    private MessageFacade messages;
    @Inject
    private SessionFactory sessionFactory;

    @Override
    public SimpleResult<DtObject> executeInTransaction(MaintainChatSessionAction action, ExecutionContext context)
            throws DispatchException
    {
        // This check and the edit below both run while createCallableAndExecute holds the lock on
        // this session's UUID.
        if (sessions.hasChatOperator(action.getSessionUuid()))
        {
            throw new FxException(messages.getMessage("livechat.maintainError"), true);
        }
        MapProperties properties = new MapProperties();
        properties.setProperty("state", "active");
        // The participant's id is looked up as an employee login, not as a UUID.
        properties.setProperty("chatOperator", getEmployee(action.getParticipant().getId()));
        properties.setProperty("chatSessionSystemEdit", true);
        // The edit goes through the general EditObjectAction dispatch, and the DTO it returns is
        // the handler's result.
        DtObject session = dispatch.execute(new EditObjectAction(action.getSessionUuid(), properties)).getObj();

        Set<String> toSend = chatSessionDao.listParticipants(action.getSessionUuid());
        // The operator who took the session is left out of the notifications; if the id is not in
        // the set, remove changes nothing.
        toSend.remove(action.getParticipant().getId());
        for (String participant : toSend)
        {
            // One event per remaining participant, each naming this session's UUID.
            comet.send(new ChatSessionUpdatedEvent(participant, action.getSessionUuid()));
        }
        return new SimpleResult<DtObject>(session);
    }

    @Override
    protected SimpleResult<DtObject> createCallableAndExecute(MaintainChatSessionAction action,
            ExecutionContext context)
    {
        // The lock covers only this one session UUID; the same list object is passed to unlock.
        ArrayList<String> lockUuids = Lists.newArrayList(action.getSessionUuid());
        lock.lock(lockUuids);
        try
        {
            // The superclass call runs the transactional part, so the operator check and the edit
            // both happen inside the lock.
            return super.createCallableAndExecute(action, context);
        }
        finally
        {
            // Unlocking in finally releases the lock even when the maintain error or a failed edit
            // propagates.
            lock.unlock(lockUuids);
        }
    }

    /**
     * Uses the current Hibernate session to find the Employee whose login property equals the
     * given string. Hibernate's uniqueResult gives null when nothing matches and throws when
     * several employees match.
     */
    private Employee getEmployee(String login)
    {
        HCriteria criteria = HHelper.create(Employee.class);
        criteria.add(HRestrictions.eq(criteria.getProperty("login"), login));
        return (Employee)criteria.createQuery(sessionFactory.getCurrentSession()).uniqueResult();
    }
}
