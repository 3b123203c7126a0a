/*
 * Chat session started from a website, a ChatSession case with metaclass id chatSession$site and
 * uuid prefix siteChatSession. It adds the visitor's user name, email, browser session id and
 * session type catalog item, all system-required and searchable for licensed users with the
 * Russian full-text analyzer. The metaclass starts hidden and can't be copied. Two attribute
 * groups are declared: system, holding typeOfSession, fromQuestion, chatOperator and replied, and
 * userInfo, holding username, email, question and jsessionId.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import ru.weldalix.metainfo.server.annotations.Attribute;
import ru.weldalix.metainfo.server.annotations.Group;
import ru.weldalix.metainfo.server.annotations.Groups;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;
import ru.weldalix.metainfo.server.annotations.RequireType;
import ru.weldalix.metainfo.server.annotations.SystemCase;

/**
 * Чат-сессия с сайта
 */
@Metaclass(
        hidden = true, id = "chatSession$site", title = {
                @LStr("Лог чата (сайт)"), @LStr(lang = "en", value = "Chat log (site)")
        })
@SystemCase(
        UUIDPrefix = "siteChatSession", canCopy = false)
@Groups({
        // Group attrs name attribute codes; fromQuestion, chatOperator, replied and question are
        // not declared in this class.
        @Group(
                code = "system", attrs = {
                        "typeOfSession", "fromQuestion", "chatOperator",
                        "replied"
                }),
        @Group(
                code = "userInfo", title = {
                        @LStr("Информация о пользователе"), @LStr(lang = "en", value = "User Information")
                }, attrs = {
                        "username", "email", "question", "jsessionId"
                })
})
public class SiteChatSession extends ChatSession
{
    /**
     * Тип сессии
     */
    @Attribute(
            code = "typeOfSession", required = RequireType.SYSTEM_REQUIRED,
            searchableForLicensed = true, computable = false, editable = false, editableInLists = false, title = {
                    @LStr("Вид сессии"), @LStr(lang = "en", value = "Session type")
            }, example = {
                    @LStr("Онлайн"), @LStr(lang = "en", value = "Online")
            }, searchAnalizer = "ftsRussianAnalyzer")
    private TypeSessionCatalogItem typeOfSession;
    // Unlike the other fields, this one sets no code and none of the computable or editable flags.
    @Attribute(
            required = RequireType.SYSTEM_REQUIRED, searchableForLicensed = true, title = {
                    @LStr("Имя пользователя"), @LStr(lang = "en", value = "User name")
            }, example = {
                    @LStr("Петр"), @LStr(lang = "en", value = "Peter")
            }, searchAnalizer = "ftsRussianAnalyzer")
    private String username;
    // System-required and marked not editable, neither in forms nor in lists.
    @Attribute(
            code = "email",
            required = RequireType.SYSTEM_REQUIRED,
            searchableForLicensed = true,
            computable = false,
            editable = false,
            editableInLists = false,
            title = {
                    @LStr("Email"), @LStr(lang = "en", value = "Email")
            },
            example = {
                    @LStr("email@Example.com"), @LStr(lang = "en", value = "email@Example.com")
            },
            searchAnalizer = "ftsRussianAnalyzer")
    private String email;
    // Stores the browser's servlet session id, with the same read-only flags as email.
    @Attribute(
            code = "jsessionId",
            required = RequireType.SYSTEM_REQUIRED,
            searchableForLicensed = true,
            computable = false,
            editable = false,
            editableInLists = false,
            title = {
                    @LStr("Идентификатор сессии браузера"), @LStr(lang = "en", value = "The session ID of the browser")
            },
            example = {
                    @LStr("1"), @LStr(lang = "en", value = "1")
            },
            searchAnalizer = "ftsRussianAnalyzer")
    private String jsessionId;
    
    // Has to match the UUIDPrefix in @SystemCase and the value of getPrefixLoaderUUIDPrefix.
    public static String getUUIDPrefix()
    {
        return "siteChatSession";
    }
    
    public String getEmail()
    {
        return email;
    }
    
    public String getJsessionId()
    {
        return jsessionId;
    }
    
    @Override
    public String getPrefixLoaderUUIDPrefix()
    {
        return "siteChatSession";
    }
    
    public TypeSessionCatalogItem getTypeOfSession()
    {
        return typeOfSession;
    }
    
    public String getUsername()
    {
        return username;
    }
    
    public void setEmail(String email)
    {
        this.email = email;
    }
    
    public void setJsessionId(String jsessionId)
    {
        this.jsessionId = jsessionId;
    }
    
    public void setTypeOfSession(TypeSessionCatalogItem typeOfSession)
    {
        this.typeOfSession = typeOfSession;
    }
    
    public void setUsername(String username)
    {
        this.username = username;
    }
}
