/*
 * Maps each concrete chat session class to the strategy that lists its participants; site and user
 * sessions are registered by the constructor.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class ParticipantsStrategiesRegistry
{
    private Map<Class<? extends ChatSession>, ParticipantsStrategy<? extends ChatSession>> registry = Maps
            .newHashMap();
    
    @Inject
    public ParticipantsStrategiesRegistry(SiteChatSessionParticipantsStrategy siteChatSessionStrategy,
            UserChatSessionParticipantsStrategy userChatSessionStrategy)
    {
        registry.put(SiteChatSession.class, siteChatSessionStrategy);
        registry.put(UserChatSession.class, userChatSessionStrategy);
    }
    
    public <T extends ChatSession> ParticipantsStrategy<? extends ChatSession> getStrategy(T session)
    {
        // Lookup uses the exact runtime class with no walk up the hierarchy, so any class other
        // than the two registered ones gives null.
        return registry.get(session.getClass());
    }
}
