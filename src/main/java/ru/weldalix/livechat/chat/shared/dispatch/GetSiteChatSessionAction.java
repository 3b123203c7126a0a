package ru.weldalix.livechat.chat.shared.dispatch;

import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.dispatch.ChatAction;

/**
 * Запрос незакрытой сессии чата с сайта по идентификатору HTTP-сессии посетителя.
 * <p>
 * Права доступа не проверяются: посетитель анонимен, запрос выполняется от имени суперпользователя
 * чата с сайта. Результат - сессия или null, если открытой сессии нет.
 */
public class GetSiteChatSessionAction extends ChatAction<SimpleResult<DtObject>>
{
    /**
     * Идентификатор HTTP-сессии посетителя сайта
     */
    private String sessionId;

    /**
     * Конструктор по умолчанию, нужен для GWT-сериализации
     */
    public GetSiteChatSessionAction()
    {
        super(false);
    }

    /**
     * @param sessionId - идентификатор HTTP-сессии посетителя сайта
     */
    public GetSiteChatSessionAction(String sessionId)
    {
        super(false);
        this.sessionId = sessionId;
    }

    public String getSessionId()
    {
        return sessionId;
    }
}
