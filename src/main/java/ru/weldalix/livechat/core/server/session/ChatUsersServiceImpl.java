/*
 * Decides who may use live chat and which support staff are currently online. The permission check
 * sorts the current employee into one of three branches: none for missing or removed employees, a
 * licensed branch that matches support teams, and an unlicensed branch that matches initiator
 * groups. The online list is the intersection of the security layer's online usernames with logins
 * from a cached HQL query over eligible employees. Both paths read the live chat settings fresh on
 * each call, and either support flag being off shortcuts to an empty or NONE result.
 */
package ru.weldalix.livechat.core.server.session;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.common.AccessorHelper;
import ru.weldalix.core.server.hquery.HCriteria;
import ru.weldalix.core.server.hquery.HHelper;
import ru.weldalix.core.server.hquery.HProperty;
import ru.weldalix.core.server.hquery.HRestrictions;
import ru.weldalix.core.shared.utils.CommonUtils;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;
import ru.weldalix.livechat.core.shared.settings.ChatPermissionsType;
import ru.weldalix.metainfo.shared.elements.sec.Group;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;
import ru.weldalix.sec.server.SecHelper;

@Component
public class ChatUsersServiceImpl implements ChatUsersService
{
    @Inject
    private LiveChatSettingsService settingsService;

    @Inject
    private SessionFactory sessionFactory;

    @Inject
    private SpringContext springContext;

    @Inject
    private SecHelper secHelper;

    @Inject
    private AccessorHelper accessorHelper;

    @Override
    public ChatPermissionsType getCurrentUserChatPermissions()
    {
        // Settings are read before the employee check, so they are fetched even when the result is
        // NONE.
        Employee employee = springContext.getCurrentEmployee();
        LiveChatSettings settings = settingsService.getSettings();
        if (employee == null || employee.isRemoved())
        {
            return ChatPermissionsType.NONE;
        }
        else if (employee.getLicense().contains("notLicensed"))
        {
            return getUnlicencedUserChatPermissions(employee, settings);
        }
        return getLicencedUserChatPermissions(employee, settings);
    }

    @Override
    public List<String> getOnlineUsers()
    {
        return onlineChatUsers();
    }

    @Override
    public boolean hasOnlineUsers()
    {
        // The full online list is built and then tested, so this runs the same query as
        // getOnlineUsers.
        return !onlineChatUsers()
            .isEmpty();
    }

    /**
     * Проверка разрешений для лицензированных сотрудников
     *
     * @param employee сотрудник
     * @param settings настройки чата
     * @return права сотрудника в чате
     */
    private ChatPermissionsType getLicencedUserChatPermissions(Employee employee, LiveChatSettings settings)
    {
        // Licensed staff need at least one of site or user support enabled.
        if (!settings.isSiteSupportEnabled() && !settings.isUserSupportEnabled())
        {
            return ChatPermissionsType.NONE;
        }
        // The employee's team UUIDs are matched against the configured support teams. For example,
        // teams {t1, t2} against settings {t2, t3} intersect in {t2}, which gives SUPPORT.
        Set<String> intersection = Sets.intersection(Sets.newHashSet(settings.getOnlineSupportTeams()),
            Sets.newHashSet(CommonUtils.extractUuids(employee.getTeams())));
        return intersection.isEmpty()
                                      ? ChatPermissionsType.NONE
                                      : ChatPermissionsType.SUPPORT;
    }

    /**
     * @return список всех потенциально онлайн сотрудников
     */
    private List<String> getPossibleChatUsers()
    {
        LiveChatSettings settings = settingsService.getSettings();
        if (!settings.isSiteSupportEnabled() && !settings.isUserSupportEnabled())
        {
            // Returning early avoids the query when chat is fully disabled.
            return Lists.newArrayList();
        }
        HCriteria criteria = HHelper.create()
            .addSource(Employee.class.getName());
        HCriteria license = criteria.addInnerJoin("license");
        HProperty removed = criteria.getProperty("removed");
        criteria.addColumn(criteria.getProperty("login"));
        // The inner join on teams can return a login once per matching team, and the HashSet in
        // onlineChatUsers removes those duplicates.
        HCriteria teams = criteria.addInnerJoin("teams");
        criteria.add(HRestrictions.in(teams.getProperty("id"), settings.getOnlineSupportTeams()));
        criteria.add(HRestrictions.ne(license, "notLicensed"));
        criteria.add(HRestrictions.eq(removed, Boolean.FALSE));
        // Both the employee and the matching team must be non-removed for the login to count.
        criteria.add(HRestrictions.eq(teams.getProperty("removed"), Boolean.FALSE));
        // The query is cacheable, so repeated online checks can be served from the Hibernate query
        // cache.
        Query query = criteria.createQuery(sessionFactory.getCurrentSession())
            .setCacheable(true);
        return query.list();
    }

    /**
     * Проверка разрешений для нелицензированных сотрудников
     *
     * @param employee сотрудник
     * @param settings настройки чата
     * @return права сотрудника в чате
     */
    private ChatPermissionsType getUnlicencedUserChatPermissions(Employee employee, LiveChatSettings settings)
    {
        // Unlicensed users depend only on the user-support flag, not on site support.
        if (!settings.isUserSupportEnabled())
        {
            return ChatPermissionsType.NONE;
        }
        else if (settings.getOnlineInitiatorGroups()
            .isEmpty())
        {
            // An empty initiator-group list lets every unlicensed user start chats.
            return ChatPermissionsType.USER;
        }
        @SuppressWarnings("unchecked")
        ArrayList<Group> groups = (ArrayList<Group>)accessorHelper.getAttributeValueWithoutPermission(employee,
            "all_Group");
        for (Group group : groups)
        {
            // The first group whose code is configured grants USER. For example, group codes {"a",
            // "b"} against a configured list ["b"] give USER.
            if (settings.getOnlineInitiatorGroups()
                .contains(group.getCode()))
            {
                return ChatPermissionsType.USER;
            }
        }
        return ChatPermissionsType.NONE;
    }

    /**
     * @return список логинов онлайн сотрудников
     */
    private List<String> onlineChatUsers()
    {
        // The intersection keeps only eligible logins that the security layer also reports as
        // online. The result order is not defined by this code.
        Set<String> onlineLogins = secHelper.getOnlineUsernames();
        Set<String> possibleChatUsers = Sets.newHashSet(getPossibleChatUsers());
        return Lists.newArrayList(Sets.intersection(onlineLogins, possibleChatUsers));
    }
}
