/*
 * Data access for chat sessions and their messages, run as HQL and HCriteria queries on the
 * current Hibernate session: it deletes, counts, lists and saves messages, finds a session's
 * operator or a user's previous session, and lists new site sessions. Paged listing runs in two
 * passes. getlistIdsQuery selects distinct id and metaCaseId pairs, ID_EXTRACTOR turns each pair
 * into an entity name and id, and ChatSessionEntityLoader loads each session on access through
 * Lists.transform before the runtime filter handler runs. Participant lookup goes through the
 * strategy registered for the loaded session's class. Prototype scope gives each injection point
 * its own instance.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.bo.DefaultDao;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.filters.RuntimeHandler;
import ru.weldalix.core.server.hquery.HCriteria;
import ru.weldalix.core.server.hquery.HHelper;
import ru.weldalix.core.server.hquery.HRestrictions;
import ru.weldalix.core.server.objectloader.IPrefixObjectLoaderService;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.filters.IObjectFilter;
import ru.weldalix.core.shared.utils.UuidHelper;
import ru.weldalix.livechat.core.shared.Constants;

@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class ChatSessionDaoImpl extends DefaultDao<ChatSession> implements ChatSessionDao
{
    
    /**
     * Загрузчик сессий.
     */
    private class ChatSessionEntityLoader<R extends ChatSession> implements Function<Object, R>
    {
    
        /**
         * Hibernate session captured at construction; each apply call loads through it, so the
         * transformed list has to be read while this session is still open.
         */
        private final Session session;
    
        public ChatSessionEntityLoader(Session session)
        {
            this.session = session;
        }
        
        @Override
        @Nullable
        public R apply(@Nullable Object input)
        {
            // A null element maps to null instead of failing the cast below.
            if (null == input)
            {
                return null;
            }
            EntityId id = (EntityId)input;
            // Loads by the entity name built in ID_EXTRACTOR, so the concrete session subclass is
            // chosen by name, and the numeric key is narrowed to long.
            return (R)session.load(id.entityName, id.id.longValue());
        }
        
    }
    
    /**
     * Holder for one projected row: the numeric primary key and the entity name to load it under.
     */
    private static class EntityId
    {
    
        public Number id;
        public String entityName;
    
    }
    
    /**
     * В запросе используются строки, которые затем представляют id & entityName, и используются для того, чтобы
     * получить сами сессии через {@link ChatSessionEntityLoader}.
     */
    private final Function<Object, EntityId> ID_EXTRACTOR = new Function<Object, EntityId>()
    {
        
        @Override
        public EntityId apply(Object input)
        {
            EntityId id = new EntityId();
            // Each row is an Object[] in the column order set by getlistIdsQuery, so index 0 is id
            // and index 1 is metaCaseId.
            Object[] res = (Object[])input;
            id.id = (Number)res[0];
            // For example, a row whose metaCaseId is "site" gives the name getFqn().getId() +
            // "$site".
            id.entityName = getFqn().getId() + "$" + res[1];
            return id;
        }
        
    };
    
    @Inject
    private IPrefixObjectLoaderService loaderService;
    @Inject
    private ParticipantsStrategiesRegistry participantsStrategies;
    
    public ChatSessionDaoImpl()
    {
        // Passes the ChatSession class id to DefaultDao.
        super(ChatSession.CLASS_ID);
    }
    
    @Override
    public int deleteLastReadSession(String sessionUUID)
    {
        // Bulk HQL delete: no entities are loaded, and the result is the number of rows removed,
        // zero when none point at the session.
        org.hibernate.Query query = getSession().createQuery("delete " + LastReadSession.class.getName()
                + " where session.id = :sessionUUID");
        query.setParameter("sessionUUID", sessionUUID);
        return query.executeUpdate();
    }
    
    @Override
    public int deleteMessages(String sessionUUID)
    {
        // Same bulk delete for messages, matched on their session id; returns how many were
        // removed.
        org.hibernate.Query query = getSession().createQuery("delete " + ChatMessage.class.getName()
                + " where session.id = :sessionUUID");
        query.setParameter("sessionUUID", sessionUUID);
        return query.executeUpdate();
    }
    
    @Override
    public Employee getChatOperator(String sessionUuid)
    {
        // Projects only the chatOperator property, so uniqueResult yields the Employee itself, or
        // null when no session has that id.
        HCriteria criteria = HHelper.create().addSource(ChatSession.class.getName());
        criteria.addColumn(criteria.getProperty("chatOperator"));
        criteria.add(HRestrictions.eq(criteria.getProperty("id"), sessionUuid));
        
        return (Employee)criteria.createQuery(getSession()).uniqueResult();
    }
    
    @Override
    public Integer getCountMessagesAfter(String sessionUUID, Long afterMessageId)
    {
        // Counts ids strictly greater than afterMessageId; messages 5, 6 and 7 with afterMessageId
        // 5 give 2.
        org.hibernate.Query query = getSession().createQuery(
                "SELECT COUNT(*) FROM ChatMessage WHERE session.id = :sessionUUID and id > :afterMessageId");
        query.setParameter("sessionUUID", sessionUUID);
        query.setParameter("afterMessageId", afterMessageId);
        // COUNT comes back as a Long and is turned into an int for the interface.
        return (int)((Long)query.uniqueResult()).longValue();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public ChatSession getPreviousSession(String sessionUUID, String userUUID)
    {
        // With a session uuid, this finds the user's latest non-removed session whose id is below
        // that session's id. Without one, it finds the user's latest non-removed session.
        if (!Strings.isNullOrEmpty(sessionUUID))
        {
            org.hibernate.Query query = getSession().createQuery("FROM ChatSession "
                    + "WHERE metaCaseId = :user AND userEmployee.id = :userId " + "AND id < :sessionId "
                    + "AND removed = FALSE ORDER BY id DESC");
            // Binds the literal case id "user", so only user chat sessions match.
            query.setParameter("user", "user");
            // UuidHelper.toId turns the uuids into the numeric ids the query compares.
            query.setParameter("userId", UuidHelper.toId(userUUID));
            query.setParameter("sessionId", UuidHelper.toId(sessionUUID));
            // With descending ids and a limit of one, uniqueResult gives the nearest earlier
            // session, or null when there is none.
            query.setMaxResults(1);
            return (UserChatSession)query.uniqueResult();
        }
        org.hibernate.Query query = getSession().createQuery("FROM ChatSession "
                + "WHERE metaCaseId = :user AND userEmployee.id = :userId " + "AND removed = FALSE ORDER BY id DESC");
        query.setParameter("user", "user");
        query.setParameter("userId", UuidHelper.toId(userUUID));
        query.setMaxResults(1);
        return (UserChatSession)query.uniqueResult();
    }
    
    public <R extends ChatSession> List<R> list(
            final Iterable<IObjectFilter> filters, List<Order> orders, int firstResult, Integer maxResults, Long lastId,
            boolean cacheable, String cacheRegion)
    {
        // First pass: fetch only id and metaCaseId rows, with the given paging, ordering, lastId
        // and cache settings.
        List<EntityId> rawResult = listIds(
                filters, orders, firstResult, maxResults, lastId, ID_EXTRACTOR, cacheable, cacheRegion);
        // Lists.transform returns a lazy view, so each session is loaded when its element is read,
        // not here.
        List<R> preparedResult = Lists.transform(rawResult, new ChatSessionEntityLoader<R>(getSession()));
        // The same filters are then applied through a runtime handler built for this metaclass on
        // the loaded sessions.
        RuntimeHandler handler = filterService.createHandler(getMetaClass(), filters);
        return handler.filter(preparedResult);
    }
    
    @Override
    public List<ChatMessage> listMessages(String sessionUUID)
    {
        HCriteria criteria = HHelper.create(ChatMessage.class);
        // All messages of the session; no ordering is set here.
        criteria.add(HRestrictions.eq(criteria.getProperty("session.id"), sessionUUID));
        return criteria.createQuery(getSession()).list();
    }
    
    @Override
    public List<ChatMessage> listMessages(String sessionUUID, long lastMessageId)
    {
        HCriteria criteria = HHelper.create(ChatMessage.class);
        // Only messages of the session whose id is above lastMessageId; both conditions must hold.
        criteria.add(HRestrictions.and(HRestrictions.eq(criteria.getProperty("session.id"), sessionUUID),
                HRestrictions.gt(criteria.getProperty("id"), lastMessageId)));
        return criteria.createQuery(getSession()).list();
    }
    
    @Override
    public List<ChatSession> listNewSessions()
    {
        HCriteria criteria = HHelper.create(Constants.SiteChatSession.FQN);
        // New sessions are site chat sessions in state "registered".
        criteria.add(HRestrictions.eq(criteria.getProperty("state"), "registered"));
        return criteria.createQuery(getSession()).list();
    }
    
    @Override
    public Set<String> listParticipants(String sessionUUID)
    {
        // Loads the session by uuid and picks the strategy by its class; that strategy decides who
        // counts as a participant.
        ChatSession session = loaderService.get(sessionUUID);
        ParticipantsStrategy<?> strategy = participantsStrategies.getStrategy(session);
        return strategy.getParticipants(session);
    }
    
    @Override
    public Long saveMessage(ChatMessage message)
    {
        // Hibernate save returns the generated identifier, cast here to Long.
        return (Long)getSession().save(message);
    }
    
    protected Query getlistIdsQuery(Iterable<IObjectFilter> filters, Collection<Order> orders, int firstResult,
            Integer maxResults, Long lastId)
    {
        // Base criteria carries the filters and paging window.
        HCriteria criteria = createCriteria(filters, firstResult, maxResults);
        criteria.addColumn(criteria.getProperty("id"));
        criteria.addColumn(criteria.getProperty("metaCaseId"));
        // distinct keeps each id and metaCaseId pair once, even when filter joins repeat a row.
        criteria.setPredicate("distinct");
        if (lastId != null)
        {
            // lastId is an exclusive upper bound: lastId 100 lets through ids up to 99.
            criteria.add(HRestrictions.lt(HHelper.getColumn("id"), lastId));
        }
        // Ordering is added after the columns and restrictions are in place.
        orderHandler.applyToCriteria(criteria, getMetaClass(), orders);
        return createQuery(criteria);
    }
    
}
