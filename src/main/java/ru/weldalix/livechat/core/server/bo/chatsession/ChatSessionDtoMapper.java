/*
 * Maps a ChatSession to a DTO with the default metaclass mapping, after first setting the
 * lastReadMessages property by hand.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import com.google.common.collect.Maps;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.bo.DefaultMetaObjectToDtObjectMapper;
import ru.weldalix.core.server.mapper.MappingContext;
import ru.weldalix.core.shared.dto.AbstractDtObject;
import ru.weldalix.metainfo.shared.elements.MetaClass;

@Component
public class ChatSessionDtoMapper extends DefaultMetaObjectToDtObjectMapper<ChatSession>
{
    
    public ChatSessionDtoMapper()
    {
        super(ChatSession.class);
    }
    
    @Override
    protected void processProperties(
            ChatSession from, AbstractDtObject to, MappingContext mappingContext, MetaClass metaClass)
    {
        // Guava's newHashMap makes a separate copy, so the DTO doesn't share the entity's map; it
        // is set before the default property processing runs.
        to.setProperty("lastReadMessages", Maps.newHashMap(from.getLastReadMessages()));
        super.processProperties(from, to, mappingContext, metaClass);
    }
    
}
