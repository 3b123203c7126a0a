/*
 * Chat session started from the user portal, tying the session to an employee and a department. A
 * computed, read-only attribute named user joins the two for display and full-text search. The
 * system group lists fromQuestion, chatOperator and replied, and the userInfo group collects user,
 * userOU, userEmployee and question for the card.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.bo.ou.OU;
import ru.weldalix.metainfo.server.annotations.Attribute;
import ru.weldalix.metainfo.server.annotations.Group;
import ru.weldalix.metainfo.server.annotations.Groups;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;
import ru.weldalix.metainfo.server.annotations.Prop;
import ru.weldalix.metainfo.server.annotations.RequireType;
import ru.weldalix.metainfo.server.annotations.SystemCase;

/**
 * The aggregate attribute is built from userEmployee, walked up through its parent, and from
 * userOU with no parents; the example shows the joined form as employee name and department
 * separated by a slash.
 */
@Metaclass(
    id = "chatSession$user",
    title = {@LStr(value = "Лог чата (личный кабинет)"), @LStr(lang = "en", value = "Chat log (user portal)")},
    attributes = @Attribute(
        code = "user",
        accessor = "aggregateAccessor",
        props = {
            @Prop(
                name = "attributes",
                value = "[{'attr':'userEmployee','parents':['parent']}," + "{'attr':'userOU','parents':[]}]"
            )
        },
        editable = false,
        example = {@LStr(value = "Петров Иван Сергеевич/Поддержка телефонии"),
                   @LStr(lang = "en", value = "George Junius Green/Telephony support")},
        searchAnalizer = "ftsNoMorphNoStrictAnalyzer",
        searchableForLicensed = true,
        title = {@LStr(value = "Пользователь"), @LStr(lang = "en", value = "User")},
        type = "aggregate"
    ),
    hidden = true
)
@SystemCase(UUIDPrefix = "userChatSession", canCopy = false)
@Groups({@Group(code = "system", attrs = {"fromQuestion", "chatOperator", "replied"}),
         @Group(code = "userInfo",
                title = {@LStr(value = "Информация о пользователе"),
                         @LStr(lang = "en", value = "User Information")},
                attrs = {"user", "userOU", "userEmployee", "question"})})
public class UserChatSession extends ChatSession
{
    // Must match the UUIDPrefix declared in the SystemCase annotation.
    public static String getUUIDPrefix()
    {
        return "userChatSession";
    }

    // Returns the same prefix as the static method, so the object loader and the static lookup
    // agree.
    @Override
    public String getPrefixLoaderUUIDPrefix()
    {
        return "userChatSession";
    }

    // System-required and not editable: the employee is set by the system when the session is
    // created, and other code relies on it being present.
    @Attribute(
        code = "userEmployee",
        computable = false,
        editable = false,
        example = {@LStr(value = "Петров Иван Сергеевич"), @LStr(lang = "en", value = "George Junius Green")},
        required = RequireType.SYSTEM_REQUIRED,
        searchableForLicensed = true,
        searchAnalizer = "ftsNoMorphNoStrictAnalyzer",
        title = {@LStr(value = "Пользователь (сотрудник)"), @LStr(lang = "en", value = "User (employee)")}
    )
    private Employee userEmployee;

    // The department of the user, also system-required and read-only, and searchable with the same
    // analyzer as the employee.
    @Attribute(
        code = "userOU",
        computable = false,
        editable = false,
        example = {@LStr(value = "Поддержка телефонии"), @LStr(lang = "en", value = "Telephony support")},
        required = RequireType.SYSTEM_REQUIRED,
        searchableForLicensed = true,
        searchAnalizer = "ftsNoMorphNoStrictAnalyzer",
        title = {@LStr(value = "Пользователь (отдел)"), @LStr(lang = "en", value = "User (department)")}
    )
    private OU userOU;

    public Employee getUserEmployee()
    {
        return userEmployee;
    }

    public OU getUserOU()
    {
        return userOU;
    }

    public void setUserEmployee(Employee userEmployee)
    {
        this.userEmployee = userEmployee;
    }

    public void setUserOU(OU userOU)
    {
        this.userOU = userOU;
    }
}
