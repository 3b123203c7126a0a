package ru.weldalix.livechat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.PlatformTransactionManager;

import com.sun.security.auth.UserPrincipal;

import ru.weldalix.core.server.CoreSecurityUtils;
import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.jta.TransactionRunner;
import ru.weldalix.core.server.launcher.HostConfiguration;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;
import ru.weldalix.sec.server.SecHelper;

/**
 * The host's context with the module and the seed data, shared by the tests: requests run as a
 * visitor or a seeded employee, as the host's sign-in sets them.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = HostConfiguration.class)
@TestPropertySource(properties = "host.comet.wait_millis=100")
public abstract class LiveChatTestSupport
{
    /** Команда поддержки из начальных данных: в ней ivanov, volkov (удалён), сотрудник без логина и morozov */
    protected static final String SUPPORT_TEAM = "team$900021";

    @Inject
    protected Dispatch dispatch;
    @Inject
    protected SecHelper secHelper;
    @Inject
    protected LiveChatSettingsService settingsService;

    @Inject
    private ApplicationContext context;

    private final Set<String> signedIn = new HashSet<>();

    /**
     * The stand-in's statics (TransactionRunner, SpringContext) hold the last context started: a
     * test class with a context of its own (GetLiveChatSettingsActionHandlerTest) moves them there
     */
    @Before
    public void useThisContext()
    {
        new TransactionRunner(context.getBean(PlatformTransactionManager.class));
        context.getBean(SpringContext.class).setApplicationContext(context);
    }

    /**
     * Дальнейшие запросы выполняются от имени сотрудника (по UUID)
     */
    protected void asEmployee(String employeeUUID)
    {
        CoreSecurityUtils.setPrincipal(new UserPrincipal(employeeUUID));
    }

    /**
     * Дальнейшие запросы выполняются от имени анонимного посетителя с этой HTTP сессией
     */
    protected void asVisitor(String httpSessionId)
    {
        CoreSecurityUtils.setPrincipal(httpSessionId);
    }

    /**
     * Сохраняет настройки: поддержка сайта и пользователей, команды поддержки
     */
    protected LiveChatSettings saveSettings(boolean siteSupport, boolean userSupport, String... teams)
    {
        LiveChatSettings settings = settingsService.getSettings();
        settings.setSiteSupportEnabled(siteSupport);
        settings.setUserSupportEnabled(userSupport);
        settings.setOnlineSupportTeams(Arrays.asList(teams));
        settingsService.saveSettings(settings);
        return settings;
    }

    /**
     * Сотрудник входит в систему в своей HTTP сессии
     */
    protected void signIn(String login)
    {
        secHelper.login("session-" + login, login);
        signedIn.add("session-" + login);
    }

    @After
    public void signOut()
    {
        for (String session : signedIn)
        {
            secHelper.logout(session);
        }
        CoreSecurityUtils.setPrincipal(null);
    }
}
