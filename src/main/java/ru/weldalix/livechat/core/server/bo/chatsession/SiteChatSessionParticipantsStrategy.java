/*
 * Collects the identifiers that take part in a site chat session: the visitor's JSESSIONID and,
 * when one is assigned, the login of the operator.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.bo.employee.Employee;

@Component
public class SiteChatSessionParticipantsStrategy  implements ParticipantsStrategy<SiteChatSession>
{
    @Override
    public Set<String> getParticipants(ChatSession session)
    {
        // The cast fails with ClassCastException for any other session kind.
        SiteChatSession siteChatSession = (SiteChatSession) session;
        Set<String> result = Sets.newHashSet(siteChatSession.getJsessionId());
        Employee operator = siteChatSession.getChatOperator();
        // A missing operator, or one with an empty login, adds nothing.
        if (operator != null && !StringUtilities.isEmpty(operator.getLogin()))
        {
            result.add(operator.getLogin());
        }
        return result;
    }
}
