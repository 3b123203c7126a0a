package ru.weldalix.metainfo.shared.livechat;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Настройки онлайн чата (чат с сайта и чат с пользователями системы).
 * <p>
 * Хранятся в метахранилище как XML (JAXB-контекст строится по имени этого пакета, список классов
 * в jaxb.index) и передаются на клиент через GWT RPC. Списки никогда не равны null: по умолчанию
 * пустые, сеттеры копируют переданный список в новый ArrayList (null дает пустой список).
 */
@XmlRootElement(name = "liveChatSettings")
@XmlType(name = "liveChatSettings")
@XmlAccessorType(XmlAccessType.FIELD)
public class LiveChatSettings implements IsSerializable
{
    /**
     * Включена ли онлайн поддержка посетителей сайта
     */
    private boolean siteSupportEnabled = false;
    /**
     * Включена ли онлайн поддержка пользователей системы
     */
    private boolean userSupportEnabled = false;
    /**
     * UUID команд поддержки, сотрудники которых отвечают в онлайн чате
     */
    @XmlElementWrapper(name = "onlineSupportTeams")
    @XmlElement(name = "team")
    private ArrayList<String> onlineSupportTeams = new ArrayList<String>();
    /**
     * Коды групп безопасности, пользователям которых доступна онлайн консультация
     */
    @XmlElementWrapper(name = "onlineInitiatorGroups")
    @XmlElement(name = "group")
    private ArrayList<String> onlineInitiatorGroups = new ArrayList<String>();
    /**
     * UUID файла логотипа для чата с сайта
     */
    private String logotypeFileUuid;
    /**
     * Приветственная надпись, когда есть оператор в сети
     */
    private String onlineWelcome;
    /**
     * Приветственная надпись, когда операторов в сети нет
     */
    private String offlineWelcome;
    /**
     * Прощальная речь при закрытии диалога с оператором
     */
    private String onlineClosingSpeech;
    /**
     * Прощальная речь после вопроса, заданного без оператора в сети
     */
    private String offlineClosingSpeech;
    /**
     * Признак того, что метаклассы модуля уже были открыты (модуль был загружен по лицензии)
     */
    private boolean wasLoaded = false;

    /**
     * Конструктор по умолчанию, нужен для GWT-сериализации и JAXB
     */
    public LiveChatSettings()
    {
    }

    public String getLogotypeFileUuid()
    {
        return logotypeFileUuid;
    }

    public String getOfflineClosingSpeech()
    {
        return offlineClosingSpeech;
    }

    public String getOfflineWelcome()
    {
        return offlineWelcome;
    }

    /**
     * @return изменяемый список кодов групп безопасности, никогда не null
     */
    public List<String> getOnlineInitiatorGroups()
    {
        if (onlineInitiatorGroups == null)
        {
            onlineInitiatorGroups = new ArrayList<String>();
        }
        return onlineInitiatorGroups;
    }

    /**
     * @return изменяемый список UUID команд поддержки, никогда не null
     */
    public List<String> getOnlineSupportTeams()
    {
        if (onlineSupportTeams == null)
        {
            onlineSupportTeams = new ArrayList<String>();
        }
        return onlineSupportTeams;
    }

    public String getOnlineClosingSpeech()
    {
        return onlineClosingSpeech;
    }

    public String getOnlineWelcome()
    {
        return onlineWelcome;
    }

    public boolean isSiteSupportEnabled()
    {
        return siteSupportEnabled;
    }

    public boolean isUserSupportEnabled()
    {
        return userSupportEnabled;
    }

    public boolean isWasLoaded()
    {
        return wasLoaded;
    }

    public void setLogotypeFileUuid(String logotypeFileUuid)
    {
        this.logotypeFileUuid = logotypeFileUuid;
    }

    public void setOfflineClosingSpeech(String offlineClosingSpeech)
    {
        this.offlineClosingSpeech = offlineClosingSpeech;
    }

    public void setOfflineWelcome(String offlineWelcome)
    {
        this.offlineWelcome = offlineWelcome;
    }

    /**
     * @param onlineInitiatorGroups - коды групп безопасности; копируются, null дает пустой список
     */
    public void setOnlineInitiatorGroups(List<String> onlineInitiatorGroups)
    {
        this.onlineInitiatorGroups = copy(onlineInitiatorGroups);
    }

    /**
     * @param onlineSupportTeams - UUID команд поддержки; копируются, null дает пустой список
     */
    public void setOnlineSupportTeams(List<String> onlineSupportTeams)
    {
        this.onlineSupportTeams = copy(onlineSupportTeams);
    }

    public void setOnlineClosingSpeech(String onlineClosingSpeech)
    {
        this.onlineClosingSpeech = onlineClosingSpeech;
    }

    public void setOnlineWelcome(String onlineWelcome)
    {
        this.onlineWelcome = onlineWelcome;
    }

    public void setSiteSupportEnabled(boolean siteSupportEnabled)
    {
        this.siteSupportEnabled = siteSupportEnabled;
    }

    public void setUserSupportEnabled(boolean userSupportEnabled)
    {
        this.userSupportEnabled = userSupportEnabled;
    }

    public void setWasLoaded(boolean wasLoaded)
    {
        this.wasLoaded = wasLoaded;
    }

    /**
     * Копия списка в новый ArrayList, для null - пустой список
     */
    private static ArrayList<String> copy(List<String> values)
    {
        return values == null ? new ArrayList<String>() : new ArrayList<String>(values);
    }
}
