/*
 * Entity in tbl_sys_chat_lr_session that links a participant id to a chat session; since the
 * participant id is the primary key, there is at most one row per participant.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Последняя прочитанная участником чат-сессия
 */
@Entity
@Table(name = "tbl_sys_chat_lr_session")
public class LastReadSession
{
    
    /**
     * Primary key, so a participant can't have two rows.
     */
    @Id
    @Column(name = "participant_id")
    private String participantId;
    /**
     * Required link, loaded lazily; ChatSessionDaoImpl.deleteLastReadSession removes rows by this
     * session's id.
     */
    @ManyToOne(targetEntity = ChatSession.class, fetch = FetchType.LAZY, optional = false)
    private ChatSession session;
    
    /**
     * No-argument constructor for JPA.
     */
    public LastReadSession()
    {
    }
    
    public LastReadSession(String participantId, ChatSession session)
    {
        this.participantId = participantId;
        this.session = session;
    }
    
    public String getParticipantId()
    {
        return participantId;
    }
    
    public ChatSession getSession()
    {
        return session;
    }
    
    public void setParticipantId(String participantId)
    {
        this.participantId = participantId;
    }
    
    public void setSession(ChatSession session)
    {
        this.session = session;
    }
    
}
