/*
 * Finds site chat sessions that have gone quiet: one HQL query groups chat messages by session and
 * keeps each session whose newest message is older than the given number of minutes. The raw
 * session ids it returns are turned into UUID strings through a composed function, and the matches
 * are collected into a set.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.hibernate.Query;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.server.utils.DateUtils;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.bo.DefaultDao;
import ru.weldalix.livechat.core.shared.Constants;

/**
 * Prototype scope gives each injection point its own DAO instance instead of one shared singleton.
 */
@Component
@Scope("prototype")
public class SiteChatSessionDaoImpl extends DefaultDao<SiteChatSession> implements SiteChatSessionDao
{
    @Inject
    CommonUtils commonUtils;

    public SiteChatSessionDaoImpl()
    {
        // Binds the generic DAO to the site chat session metaclass.
        super(Constants.SiteChatSession.FQN);
    }

    @Override
    public Set<String> getExpiredSiteChatSession(int timeout)
    {
        // Compose applies ID_EXTRACTOR first, then passes its output to the UUID converter with
        // the siteChatSession prefix.
        Function<Object, String> toUuid = Functions
                .compose(new ru.weldalix.core.shared.utils.CommonUtils.UUIDConverter("siteChatSession"),
                        ID_EXTRACTOR);
        // The cutoff is now minus timeout minutes: at 12:00 with a timeout of 30 it is 11:30, so a
        // session whose last message was at 11:20 is expired and one at 11:40 is not.
        Date timeoutPostDate = DateUtils.addMinutes(new Date(), -timeout);
        Set<String> result = Sets.newHashSet();
        // The query reads only messages, so a session with no messages never appears in the
        // result.
        Query query = getSession().createQuery("SELECT session.id, MAX(postDate) FROM " +
                                               ChatMessage.class.getName() + " WHERE session.metaCaseId = :site" +
                                               " GROUP BY session.id having MAX(postDate) < :timeoutPostDate");
        query.setParameter("timeoutPostDate", timeoutPostDate);
        query.setParameter("site", "site");
        List<Object[]> rows = query.list();
        for (Object[] row : rows)
        {
            // Each row holds the session id and its newest postDate; only the id is used.
            result.add(toUuid.apply(row[0]));
        }

        return result;
    }
}
