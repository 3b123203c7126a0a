package ru.weldalix.livechat.core.shared.session;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

/**
 * Сообщение чат сессии для передачи между клиентом и сервером
 */
public class ChatMessageDto implements IsSerializable
{
    /**
     * Идентификатор сообщения (у нового, еще не сохраненного сообщения - 0)
     */
    private long id;
    /**
     * Текст сообщения
     */
    private String message;
    /**
     * Время отправки сообщения
     */
    private Date postDate;
    /**
     * Автор сообщения
     */
    private ChatParticipant author;

    /**
     * Конструктор по умолчанию, нужен для GWT-сериализации
     */
    public ChatMessageDto()
    {
    }

    public ChatParticipant getAuthor()
    {
        return author;
    }

    public long getId()
    {
        return id;
    }

    public String getMessage()
    {
        return message;
    }

    public Date getPostDate()
    {
        return postDate;
    }

    public void setAuthor(ChatParticipant author)
    {
        this.author = author;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setPostDate(Date postDate)
    {
        this.postDate = postDate;
    }
}
