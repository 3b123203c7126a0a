package ru.weldalix.livechat.core.shared;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Константы, специфичные для модуля custom chat
 */
public interface Constants
{
    /**
     * Константы для классов чат сессии
     */
    public interface ChatSession
    {
        /**
         * Код класса чат сессии
         */
        public static final String CLASS_ID = "chatSession";
        /**
         * Код атрибута, хранящего тип сессии
         */
        public static final String TYPE_SESSION_CLASS_ID = "typeOfSession";
        /**
         * Код атрибута, хранящего время последнего прочтения сообщений
         */
        public static final String LAST_READ_MESSAGES = "lastReadMessages";
        /**
         * Fqn атрибута, хранящего тип сессии
         */
        public static final ClassFqn TYPE_SESSION_CLASS_FQN = ClassFqn.parse(TYPE_SESSION_CLASS_ID);
        /**
         * Код атрибута, хранящего признак перехода чат сессии
         */
        public static final String FROM_QUESTION_CLASS_ID = "fromQuestion";
        /**
         * Fqn атрибута, хранящего переход в чат сессию
         */
        public static final ClassFqn FROM_QUESTION_CLASS_FQN = ClassFqn.parse(FROM_QUESTION_CLASS_ID);
        /**
         * Код атрибута, хранящего время закрытия сессии
         */
        public static final String CLOSE_DATE = "closedDate";
        /**
         * Лог сообщений
         */
        public static final String CHAT_LOG = "chatLog";
        /**
         * FQN класса чат сессии
         */
        public static final ClassFqn FQN = ClassFqn.parse(CLASS_ID);
        /**
         * FQN класса события чат сессии
         */
        public static final ClassFqn EVENT_FQN = ClassFqn.parse("chatSession__Evt");
        /**
         * Код признака перехода в чат из диалога
         */
        public static final String REPLIED = "replied";
        /**
         * Код атрибута, хранящего ответственного оператора чата
         */
        public static final String CHAT_OPERATOR = "chatOperator";
        /**
         * FQN обращения из которого был создан чат
         */
        public static final String QUESTION = "question";
        /**
         * Fqn атрибута, хранящего переход в данное обращение
         */
        public static final String FROM_QUESTION = "fromQuestion";
        /**
         * Константы workflow
         */
        public interface Workflow
        {
            /**
             * Код активной сессии
             */
            public static final String ACTIVE = "active";
        }

    }

    /**
     * Константы для классов чат сессии для сайта
     */
    public interface SiteChatSession
    {
        /**
         * UUID prefix for site chat sessions. Several codes in this interface repeat values used
         * elsewhere. CASE_ID and FROM_SITE are both "site", and TYPE_OF_SESSION equals
         * ChatSession.TYPE_SESSION_CLASS_ID. FQN_ID joins class and case with "$", giving
         * "chatSession$site", the same pair FQN parses. AUTHOR_ID is "authorID", while
         * ChatMessage.AUTHOR_ID is "authorId". The case differs, so the two are not
         * interchangeable.
         */
        public static final String UUID_PREFIX = "siteChatSession";
        /**
         * Код варианта для сессий, начатых со сайта
         */
        public static final String CASE_ID = "site";
        /**
         * Код атрибута, хранящего тип сессии
         */
        public static final String TYPE_OF_SESSION = "typeOfSession";
        /**
         * ФКН класса обобщенной чат сессии
         */
        public static final ClassFqn FQN = ClassFqn.parse(ChatSession.CLASS_ID, CASE_ID);
        /**
         * Код атрибута, хранящего идентификатор сессии
         */
        public static final String SESSIONID = "jsessionId";
        /**
         * Код атрибута, хранящего имя пользователя, начавшего сессию
         */
        public static final String USERNAME = "username";
        /**
         * Код атрибута, хранящего email пользователя, начавшего сессию
         */
        public static final String EMAIL = "email";
        /**
         * Текст сообщения в оффлайне
         */
        public static final String MESSAGE = "message";
        /**
         * Время отправки сообщения в оффлайне
         */
        public static final String POSTDATE = "postdate";
        /**
         * Код атрибута, хранящего идентификатор оператора
         */
        public static final String AUTHOR_ID = "authorID";
        /**
         * Код варианта для сессий, начатых со сайта в онлайне
         */
        public static final String TYPE_ONLINE = "online";
        /**
         * Код варианта для сессий, начатых со сайта в оффлайне
         */
        public static final String TYPE_OFFLINE = "offline";
        /**
         * Код атрибута перехода в диалог из кастомного чата
         */
        public static final String FROM_SITE = "site";
        /**
         * Строковое представление FQN
         */
        public static final String FQN_ID = ChatSession.CLASS_ID + "$" + SiteChatSession.CASE_ID;
        /**
         * Информация о пользователе, начавшем сессию
         */
        public static final String USER_INFO = "userInfo";
    }

    /**
     * Константы для классов чат сессий для пользователей системы
     */
    public interface UserChatSession
    {
        /**
         * UUID prefix for user chat sessions. FQN_ID gives "chatSession$user", matching the class
         * and case parsed into FQN. USER_AGGREGATED_ATTRS is an immutable set holding USER_OU and
         * USER_EMPLOYEE, so callers cannot add to it. FROM_USER is "personalOffice", not "user",
         * so it cannot be swapped with USER or CASE_ID.
         */
        public static final String UUID_PREFIX = "userChatSession";
        /**
         * Код варианта для сессий, начатых пользователями системы
         */
        public static final String CASE_ID = "user";
        /**
         * ФКН для сессий, начатых пользователями системы
         */
        public static final ClassFqn FQN = ClassFqn.parse(ChatSession.CLASS_ID, CASE_ID);
        /**
         * Строковое представление FQN
         */
        public static final String FQN_ID = ChatSession.CLASS_ID + "$" + CASE_ID;
        /**
         * Код атрибута пользователя, начавшего сессию
         */
        public static final String USER = "user";
        /**
         * Код атрибута организационной единицы пользователя, начавшего сессию
         */
        public static final String USER_OU = "userOU";
        /**
         * Код атрибута сотрудника, начавшего сессию
         */
        public static final String USER_EMPLOYEE = "userEmployee";
        /**
         * Набор свойств аггрегированных атрибтов user
         */
        public static final Set<String> USER_AGGREGATED_ATTRS = ImmutableSet.of(USER_OU, USER_EMPLOYEE);
        /**
         * Код атрибута, хранящего признак перехода из сессии на сайте
         */
        public static final String FROM_USER = "personalOffice";

    }

    /**
     * Константы для события чат сессии
     */
    public interface ChatMessage
    {
        /**
         * Код атрибута, хранящего идентификатор оператора, создавшего сообщение
         */
        public static final String AUTHOR_ID = "authorId";
    }

    /**
     * Константы для параметров настроечного класса для кастомного чата
     */
    public interface LiveChatSettings
    {

        /**
         * код каталога для настроек общих для кастомного чата
         */
        public static final String COMMON_SETTINGS = "commonSettings";
        /**
         * код каталога для настроек специфичных для чата с сайта
         */
        public static final String SITE_SETTINGS = "siteSettings";
        /**
         * код каталога для настроек для чата с внутренними пользователями
         */
        public static final String USER_SETTINGS = "userSettings";
        /**
         * Код параметра настроек "Лист Команд поддержки для онлайн консультации"
         */
        public static final String ONLINE_SUPPORT_TEAMS = "onlineSupportTeams";
        /**
         * Код параметра настроек "Лист групп пользователей которым доступны онлайн консультации"
         */
        public static final String ONLINE_INITIATOR_GROUPS = "onlineInitiatorGroups";
        /**
         * Код параметра "Логотип сайта" (для кастомных чатов)
         */
        public static final String LOGOTYPE = "logotype";
        /**
         * Код параметра "Приветственная надпись при активном соединении"
         */
        public static final String ONLINE_WELCOME = "onlineWelcome";
        /**
         * Код параметра настроек "Автоматическое сообщение при недоступном соединении"
         */
        public static final String OFFLINE_WELCOME = "offlineWelcome";
        /**
         * Код параметра настроек "Прощательная речь при работающем соединении"
         */
        public static final String ONLINE_CLOSING_SPECH = "onlineClosingSpeech";
        /**
         * Код параметра настроек "Прощательная речь при отключенном соединении"
         */
        public static final String OFFLINE_CLOSING_SPECH = "offlineClosingSpeech";

        /**
         * Код свойства, которое показывает есть ли онлайн операторы из ответственных команд поддержки
         */
        public static final String HAS_ONLINE_USERS = "hasOnlineUsers";

    }

    /**
     * Константы для классов с алиасом
     */
    public interface Employee
    {
        /**
         * Код свойства алиаса
         */
        public static final String ALIAS = "alias";
    }

    /**
     * Константы бизнес процессов
     */
    public interface BCP
    {
        /**
         * Код системного редактирования чат сессии
         */
        public static final String CHAT_SESSION_SYSTEM_EDIT = "chatSessionSystemEdit";
    }
}
