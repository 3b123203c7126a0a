/*
 * Registers a Spring bean that moves live chat settings to and from the meta storage through JAXB.
 * It is configured with the storage type "LiveChatSettings", the JAXB package of the
 * LiveChatSettings class and the injected XML helper.
 */
package ru.weldalix.livechat.core.server.settings;

import javax.inject.Inject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import ru.weldalix.commons.server.utils.XmlUtils;
import ru.weldalix.core.server.metastorage.JaxbStorageSerializer;
import ru.weldalix.core.server.metastorage.StorageSerializer;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Модуль для работы с метахранилищем
 */
@Configuration
public class LiveChatSerializersConfiguration
{
    @Inject
    private XmlUtils xmlUtils;

    /**
     * Настройки живого чата
     */
    @Bean
    public StorageSerializer<LiveChatSettings> getLiveChatSettingsSerializer()
    {
        JaxbStorageSerializer<LiveChatSettings> serializer = new JaxbStorageSerializer<LiveChatSettings>();
        // This is the same type string the settings service passes to the meta storage when it
        // reads and saves.
        serializer.setMetaStorageType("LiveChatSettings");
        serializer.setJaxbPackage(LiveChatSettings.class.getPackage().getName());
        serializer.setXmlUtils(xmlUtils);
        return serializer;
    }
}
