package ru.weldalix.livechat.core.shared.settings;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Настройки онлайн чата для клиента: к хранимым настройкам добавлены объекты команд поддержки,
 * групп инициаторов и файла логотипа для отображения.
 * <p>
 * Дополнительные поля помечены {@link XmlTransient}: переданный на сохранение Dto записывается в
 * метахранилище как обычные {@link LiveChatSettings}. Списки никогда не равны null.
 */
public class LiveChatSettingsDto extends LiveChatSettings
{
    /**
     * Команды поддержки для онлайн консультации (UUID и название)
     */
    @XmlTransient
    private ArrayList<DtObject> onlineSupportDtoTeams = new ArrayList<DtObject>();
    /**
     * Группы пользователей, которым доступна онлайн консультация (код и название)
     */
    @XmlTransient
    private ArrayList<DtObject> onlineInitiatorDtoGroups = new ArrayList<DtObject>();
    /**
     * Файл логотипа для чата с сайта
     */
    @XmlTransient
    private DtObject logotypeFile;

    /**
     * Конструктор по умолчанию, нужен для GWT-сериализации
     */
    public LiveChatSettingsDto()
    {
    }

    public DtObject getLogotypeFile()
    {
        return logotypeFile;
    }

    /**
     * @return изменяемый список групп инициаторов, никогда не null
     */
    public List<DtObject> getOnlineInitiatorDtoGroups()
    {
        if (onlineInitiatorDtoGroups == null)
        {
            onlineInitiatorDtoGroups = new ArrayList<DtObject>();
        }
        return onlineInitiatorDtoGroups;
    }

    /**
     * @return изменяемый список команд поддержки, никогда не null
     */
    public List<DtObject> getOnlineSupportDtoTeams()
    {
        if (onlineSupportDtoTeams == null)
        {
            onlineSupportDtoTeams = new ArrayList<DtObject>();
        }
        return onlineSupportDtoTeams;
    }

    public void setLogotypeFile(DtObject logotypeFile)
    {
        this.logotypeFile = logotypeFile;
    }

    /**
     * @param onlineInitiatorDtoGroups - группы инициаторов; копируются, null дает пустой список
     */
    public void setOnlineInitiatorDtoGroups(List<DtObject> onlineInitiatorDtoGroups)
    {
        this.onlineInitiatorDtoGroups = copy(onlineInitiatorDtoGroups);
    }

    /**
     * @param onlineSupportDtoTeams - команды поддержки; копируются, null дает пустой список
     */
    public void setOnlineSupportDtoTeams(List<DtObject> onlineSupportDtoTeams)
    {
        this.onlineSupportDtoTeams = copy(onlineSupportDtoTeams);
    }

    /**
     * Копия списка в новый ArrayList, для null - пустой список
     */
    private static ArrayList<DtObject> copy(List<DtObject> values)
    {
        return values == null ? new ArrayList<DtObject>() : new ArrayList<DtObject>(values);
    }
}
