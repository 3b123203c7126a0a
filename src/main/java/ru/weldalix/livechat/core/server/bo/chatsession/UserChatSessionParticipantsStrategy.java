/*
 * Gives the logins of the people in a user-portal chat session: the employee who opened it and,
 * when one is assigned, the operator. Blank logins are left out, so the set may be empty.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.bo.employee.Employee;

@Component
public class UserChatSessionParticipantsStrategy implements ParticipantsStrategy<UserChatSession>
{
    @Override
    public Set<String> getParticipants(ChatSession session)
    {
        // The cast fails with ClassCastException for any other session kind.
        UserChatSession userChatSession = (UserChatSession) session;
        Set<String> result = Sets.newHashSet();
        Employee user = userChatSession.getUserEmployee();
        // The user employee is read without a null check, so it must be set, as its
        // system-required attribute demands.
        if (!StringUtilities.isEmpty(user.getLogin()))
        {
            result.add(user.getLogin());
        }
        // Unlike the user, the operator may be missing, which is why it is checked for null.
        Employee operator = session.getChatOperator();
        if (operator != null && !StringUtilities.isEmpty(operator.getLogin()))
        {
            result.add(operator.getLogin());
        }
        return result;
    }
}
