/*
 * Implements chat-session storage on Hibernate, partly through the chat DAO and partly through
 * direct HQL on the current session. Sessions are looked up by UUID, and any lookup failure is
 * turned into null or false, so callers never see those exceptions. Two kinds of read marker are
 * kept. One is a per-session map from participant to last-read message id, and the other is a
 * LastReadSession row per participant that points at the last-read session. The unread-message and
 * unread-session counts are derived from these markers.
 */
package ru.weldalix.livechat.core.server.session;

import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatMessage;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSession;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatSessionDao;
import ru.weldalix.livechat.core.server.bo.chatsession.LastReadSession;

@Component
public class ChatSessionServiceImpl implements ChatSessionService
{

    @Inject
    private CommonUtils commonUtils;

    @Inject
    private ChatSessionDao chatSessionDao;

    @Inject
    @Named(value = "sessionFactory")
    private SessionFactory sessionFactory;

    @Override
    public Integer getCountOfUnreadMessages(String sessionUUID, String authorId)
    {
        // An unknown or unloadable session counts as 0 unread rather than raising an error.
        ChatSession session = getSession(sessionUUID);
        if (session == null)
        {
            return 0;
        }

        // The result is null when this author has never marked a message read, and that null is
        // passed on to the DAO.
        Long lastReadMessage = session.getLastReadMessages().get(authorId);
        return chatSessionDao.getCountMessagesAfter(sessionUUID, lastReadMessage);
    }

    @Override
    public int getCountOfUnreadSessions(String participantId)
    {
        // A participant's LastReadSession row exists only after setLastReadSession has been called
        // for them.
        if (currentSession().get(LastReadSession.class, participantId) == null)
        {
            // Если участник ранее не помечал сессии как прочитанные - посчитать все
            String hql = "select count(*) from " + ChatSession.class.getName() + " cs where cs.state=:state";

            Query q = currentSession().createQuery(hql);
            q.setParameter("state", "registered");
            q.setCacheable(true);
            return ((Number)q.uniqueResult()).intValue();
        }
        else
        {
            // This counts registered sessions newer than the last-read one by id. For example,
            // with last-read id 40 and registered ids 38, 41 and 45, the count is 2.
            String hql = "select count(*)" + " from " + LastReadSession.class.getName() + " lr, "
                + ChatSession.class.getName() + " cs"
                + " where lr.participantId=:partId and lr.session.id<cs.id and cs.state=:state";

            Query q = currentSession().createQuery(hql);
            q.setParameter("partId", participantId);
            q.setParameter("state", "registered");

            q.setCacheable(true);
            return ((Number)q.uniqueResult()).intValue();
        }
    }

    @Override
    public ChatSession getPreviousSession(String chatSessionUUID, String currentEmployeeUUID)
    {
        return chatSessionDao.getPreviousSession(chatSessionUUID, currentEmployeeUUID);
    }

    @Override
    public ChatSession getSession(String sessionUUID)
    {
        ChatSession session;
        try
        {
            // Any exception from the UUID lookup, such as a malformed or unknown UUID, becomes a
            // null result.
            session = commonUtils.getByUUID(sessionUUID);
        }
        catch (Exception e)
        {
            return null;
        }
        return session;
    }

    @Override
    public boolean hasChatOperator(String sessionUUID) {
        Employee chatOperator = chatSessionDao.getChatOperator(sessionUUID);
        return chatOperator != null;
    }

    @Override
    public boolean hasSession(String sessionUUID)
    {
        try
        {
            // Presence is judged only by whether the lookup throws, and the returned object is not
            // inspected.
            commonUtils.getByUUID(sessionUUID);
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    @Override
    public List<ChatMessage> listMessageBySession(String sessionUUID, long afterMessageId)
    {
        return chatSessionDao.listMessages(sessionUUID, afterMessageId);
    }

    @Override
    public List<ChatSession> listNewSessions()
    {
        return chatSessionDao.listNewSessions();
    }

    @Override
    public Long postChatMessage(String sessionUUID, ChatMessage message)
    {
        ChatSession session = getSession(sessionUUID);
        // The message is attached to whatever getSession returned before the DAO saves it. The
        // DAO's generated id is returned.
        message.setSession(session);
        return chatSessionDao.saveMessage(message);
    }

    @Override
    public void setLastReadMessage(String sessionUUID, String participantId, long messageId)
    {
        ChatSession session = getSession(sessionUUID);
        // Read markers of unknown and closed sessions are left unchanged.
        if (session != null && !"closed".equals(session.getState()))
        {
            // The put overwrites any earlier marker for this participant, so only the latest id is
            // kept.
            session.getLastReadMessages().put(participantId, messageId);
            sessionFactory.getCurrentSession().update(session);
        }
    }

    @Override
    public void setLastReadSession(String participantId, String sessionUUID)
    {
        // A null participant id throws NullPointerException here, before any database access.
        Preconditions.checkNotNull(participantId);
        // The participant id is the row key, so this acts as an upsert: it updates an existing row
        // or saves a new one.
        LastReadSession lr = currentSession().get(LastReadSession.class, participantId);
        if (lr != null)
        {
            lr.setSession(getSession(sessionUUID));
            currentSession().update(lr);
        }
        else
        {
            currentSession().save(new LastReadSession(participantId, getSession(sessionUUID)));
        }
    }

    /**
     * Every query in this class goes through the session bound to the current context, so it joins
     * the caller's transaction.
     */
    protected Session currentSession()
    {
        return sessionFactory.getCurrentSession();
    }
}
