/*
 * Tests for how chat sessions age, close, are removed and deleted, and for when the livechat
 * metaclasses stop being hidden, all driven through the host's own beans. Each test opens a
 * session with the private ask helper, which saves settings, signs in an operator and sends a
 * question as a visitor, and returns the new session UUID. The database is then changed directly
 * in a transaction, or a job or event is fired, and the result is read back through dispatch
 * actions. Database work in the tests runs in the injected TransactionTemplate, because the
 * Hibernate current session is only there inside a transaction.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.support.TransactionTemplate;

import ru.weldalix.common.shared.utils.MapProperties;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.modules.ModulesReloadEvent;
import ru.weldalix.core.server.modules.ModulesService;
import ru.weldalix.core.shared.dispatch.EditObjectAction;
import ru.weldalix.livechat.LiveChatTestSupport;
import ru.weldalix.livechat.core.server.jobs.SiteChatSessionCloserJob;
import ru.weldalix.livechat.core.shared.Constants;
import ru.weldalix.livechat.core.shared.dispatch.CloseChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetChatSessionAction;
import ru.weldalix.livechat.core.shared.dispatch.GetListMessagesAction;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.dispatch.SaveLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.dispatch.SendChatQuestionAction;
import ru.weldalix.metainfo.server.spi.MetainfoServiceBean;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Expiry, deletion and removal of chat sessions, and the livechat metaclasses' start, as the host
 * runs them.
 */
public class ChatSessionLifecycleTest extends LiveChatTestSupport
{
    @Inject
    private ApplicationContext context;
    @Inject
    private TransactionTemplate transaction;
    @Inject
    private SessionFactory sessionFactory;
    @Inject
    private CommonUtils commonUtils;

    @Test
    public void closerJobClosesSiteSessionsWithoutRecentMessages() throws Exception
    {
        // Two sessions are opened so that the closer job has one session it must close and one it
        // must leave open in the same run.
        String expired = ask("visitor-expired");
        String recent = ask("visitor-recent");
        // Only the expired session's messages are moved back in time, by 31 * 60 * 1000 =
        // 1,860,000 ms, so they are 31 minutes old. The other session keeps the timestamps it was
        // just given.
        transaction.executeWithoutResult(status -> sessionFactory.getCurrentSession()
                .createQuery("update ChatMessage set postDate = :date where session.id = :session")
                .setParameter("date", new Date(System.currentTimeMillis() - 31 * 60 * 1000L))
                .setParameter("session", expired).executeUpdate());

        // createBean builds a new job instance with its dependencies injected, so the test can
        // call execute directly without a scheduler; the job context argument is passed as null.
        context.getAutowireCapableBeanFactory().createBean(SiteChatSessionCloserJob.class).execute(null);

        assertEquals("closed", dispatch.execute(new GetChatSessionAction(expired)).get().getProperty("state"));
        assertEquals("registered", dispatch.execute(new GetChatSessionAction(recent)).get().getProperty("state"));
    }

    @Test
    public void onlyClosedSessionsAreDeletedOrRemoved() throws Exception
    {
        String uuid = ask("visitor-delete");
        MapProperties removed = new MapProperties();
        removed.setProperty("removed", true);
        try
        {
            // An open session must refuse the removed flag. The fail() below is reached only if
            // the edit was accepted.
            dispatch.execute(new EditObjectAction(uuid, removed));
            fail();
        }
        catch (FxException e)
        {
            // The error message must name the session by the part of its UUID after '$'. For
            // "prefix$123" this is "123"; with no '$', indexOf gives -1 and the whole UUID is
            // used.
            assertTrue(e.getMessage(), e.getMessage().contains(uuid.substring(uuid.indexOf('$') + 1)));
        }
        try
        {
            // Deleting a session that is still open must also throw. The catch block then checks
            // that the refused delete left the session's messages in place.
            delete(uuid);
            fail();
        }
        catch (FxException e)
        {
            assertFalse(dispatch.execute(new GetListMessagesAction(uuid)).get().isEmpty());
        }
        // The same removal and deletion are allowed once the session is closed, which is the rule
        // this test pins down.
        dispatch.execute(new CloseChatSessionAction(uuid));
        assertEquals(true, dispatch.execute(new EditObjectAction(uuid, removed)).getObj().getProperty("removed"));
        delete(uuid);
        // count(*) from HQL comes back as an Object holding a Long. It is unboxed to long so that
        // assertEquals compares it with 0L.
        assertEquals(0L, (long)transaction.execute(status -> sessionFactory.getCurrentSession()
                .createQuery("select count(*) from ChatSession where id = :id").setParameter("id", uuid)
                .uniqueResult()));
    }

    @Test
    public void metaClassesAreUnhiddenOnceTheSettingsSayTheyWereLoaded() throws Exception
    {
        MetainfoServiceBean metainfo = context.getBean(MetainfoServiceBean.class);
        LiveChatSettings settings = settingsService.getSettings();
        // wasLoaded is set directly on the settings bean, and then a full settings save goes
        // through dispatch. This shows that saving alone leaves the metaclass hidden.
        settings.setWasLoaded(true);
        settingsService.saveSettings(settings);
        dispatch.execute(new SaveLiveChatSettingsAction(dispatch.execute(new GetLiveChatSettingsAction()).get()));
        assertTrue(metainfo.getMetaClass(Constants.SiteChatSession.FQN).isHidden());

        // Publishing a modules reload event with an empty set of module names is what must unhide
        // both metaclasses once the settings say they were loaded.
        context.publishEvent(new ModulesReloadEvent(context.getBean(ModulesService.class),
                Collections.<String> emptySet()));

        assertFalse(metainfo.getMetaClass(Constants.SiteChatSession.FQN).isHidden());
        assertFalse(metainfo.getMetaClass(Constants.ChatSession.EVENT_FQN).isHidden());
    }

    /**
     * Settings are saved and an operator signs in before the question, so each call opens a
     * session in the registered state and not one that is closed at once. The visitor id also
     * serves as the jsessionId of the session.
     */
    private String ask(String visitor) throws Exception
    {
        saveSettings(true, false, SUPPORT_TEAM);
        signIn("ivanov");
        asVisitor(visitor);
        return dispatch.execute(new SendChatQuestionAction("Вопрос", "Пётр", "petr@example.com", visitor, true)).get()
                .getUUID();
    }

    /**
     * The lookup and the delete run in one transaction, so the entity that is deleted is the one
     * loaded in the same Hibernate session.
     */
    private void delete(String uuid)
    {
        transaction.executeWithoutResult(status -> commonUtils.delete(commonUtils.getByUUID(uuid)));
    }
}
