package ru.weldalix.livechat.core.server.session;

import java.util.List;

import ru.weldalix.livechat.core.shared.settings.ChatPermissionsType;

public interface ChatUsersService
{
    /**
     * Chat role of the current employee: NONE, SUPPORT or USER.
     */
    ChatPermissionsType getCurrentUserChatPermissions();

    /**
     * @return список логинов онлайн сотрудников, находяющихся в списке "Команды, отвечающие на запросы" настроек LC,
     *         имеющих лицензию "Полный интерфейс" и не помеченных как removed и имеющих списке команд команду, которая
     *         помечена как не removed
     */
    List<String> getOnlineUsers();

    /**
     * @return признак наличия подходящих сотрудников
     * @see #getOnlineUsers
     */
    boolean hasOnlineUsers();

}
