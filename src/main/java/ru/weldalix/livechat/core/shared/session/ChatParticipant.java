package ru.weldalix.livechat.core.shared.session;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Участник чат сессии.
 * <p>
 * Идентификатор - логин сотрудника или, для посетителя сайта, идентификатор его HTTP-сессии.
 * Участники равны, если равны их идентификаторы (ник не учитывается).
 */
public class ChatParticipant implements IsSerializable
{
    /**
     * Идентификатор участника
     */
    private String id;
    /**
     * Отображаемое имя участника
     */
    private String nick;

    /**
     * Конструктор по умолчанию, нужен для GWT-сериализации
     */
    public ChatParticipant()
    {
    }

    /**
     * @param id - идентификатор участника
     */
    public ChatParticipant(String id)
    {
        this.id = id;
    }

    /**
     * @param id - идентификатор участника
     * @param nick - отображаемое имя участника
     */
    public ChatParticipant(String id, String nick)
    {
        this.id = id;
        this.nick = nick;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ChatParticipant))
        {
            return false;
        }
        String otherId = ((ChatParticipant)obj).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    public String getId()
    {
        return id;
    }

    public String getNick()
    {
        return nick;
    }

    @Override
    public int hashCode()
    {
        return id == null ? 0 : id.hashCode();
    }
}
