/*
 * Holds client-side chat state shared by injection: ChatPresenter first fills the settings fields
 * from the loaded chat context, then sets the session and participant when a
 * ChatSessionLoadedEvent arrives. Until then every getter returns null, and online mode reads
 * false.
 */
package ru.weldalix.livechat.chat.client;

import com.google.inject.Singleton;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

@Singleton
public class ChatContext
{
    /**
     * Null when the visitor has no chat session yet, which leads ChatPresenter to show the
     * question form.
     */
    private DtObject session;
    /**
     * Set only once a non-null session has loaded; it stays null otherwise.
     */
    private ChatParticipant participant;
    /**
     * Decides which welcome text is shown and whether the live dialog can open. It stays false
     * until the settings response arrives.
     */
    private boolean onlineMode = false;
    private String onlineWelcome;
    private String offlineWelcome;
    private String onlineClosingSpeech;
    private String offlineClosingSpeech;
    /**
     * Appended to "siteChatLogo?uuid=" to build the header logo URL.
     */
    private String logotypeUuid;

    public String getLogotypeUuid()
    {
        return logotypeUuid;
    }

    public String getOfflineClosingSpeech()
    {
        return offlineClosingSpeech;
    }

    public String getOfflineWelcome()
    {
        return offlineWelcome;
    }

    public String getOnlineClosingSpeech()
    {
        return onlineClosingSpeech;
    }

    public String getOnlineWelcome()
    {
        return onlineWelcome;
    }

    public ChatParticipant getParticipant()
    {
        return participant;
    }

    public DtObject getSession()
    {
        return session;
    }

    public boolean isOnlineMode()
    {
        return onlineMode;
    }

    public void setLogotypeUuid(String logotypeUuid)
    {
        this.logotypeUuid = logotypeUuid;
    }

    public void setOfflineClosingSpeech(String offlineClosingSpeech)
    {
        this.offlineClosingSpeech = offlineClosingSpeech;
    }

    public void setOfflineWelcome(String offlineWelcome)
    {
        this.offlineWelcome = offlineWelcome;
    }

    public void setOnlineClosingSpeech(String onlineClosingSpeech)
    {
        this.onlineClosingSpeech = onlineClosingSpeech;
    }

    public void setOnlineMode(boolean online)
    {
        this.onlineMode = online;
    }

    public void setOnlineWelcome(String onlineWelcome)
    {
        this.onlineWelcome = onlineWelcome;
    }

    public void setParticipant(ChatParticipant participant)
    {
        this.participant = participant;
    }

    public void setSession(DtObject session)
    {
        this.session = session;
    }

}
