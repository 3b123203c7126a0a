/*
 * Builds the context map a chat client starts from: whether any online users exist, plus the
 * logotype file UUID and the four welcome and closing texts. The texts are not read from storage
 * here. They come from the DTO produced by dispatching GetLiveChatSettingsAction, so they match
 * what the settings handler returns.
 */
package ru.weldalix.livechat.core.server.dispatch;

import com.google.common.collect.Maps;

import java.util.HashMap;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.livechat.core.server.session.ChatUsersService;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatContextAction;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;

@Component
public class GetLiveChatContextActionHandler extends ChatActionHandler<GetLiveChatContextAction,
                                                     SimpleResult<HashMap<Object, Object>>>
{
    @Inject
    private ChatUsersService onlineUsers;
    @Inject
    private Dispatch dispatch;

    @Override
    protected SimpleResult<HashMap<Object, Object>> executeInt(GetLiveChatContextAction action, ExecutionContext context)
                                                                                                        throws DispatchException
    {
        HashMap<Object, Object> result = Maps.newHashMap();
        // The keys are plain strings and must match whatever reads this map. Renaming one means
        // the reader no longer finds that value.
        result.put("hasOnlineUsers", onlineUsers.hasOnlineUsers());
        LiveChatSettingsDto liveChatSettingsDto =
            dispatch.execute(new GetLiveChatSettingsAction()).get();
        // Only the logotype UUID is passed on. The file DTO that the settings handler also builds
        // is not copied into the map.
        result.put("logotype", liveChatSettingsDto.getLogotypeFileUuid());
        result.put("onlineWelcome", liveChatSettingsDto.getOnlineWelcome());
        result.put("offlineWelcome", liveChatSettingsDto.getOfflineWelcome());
        result.put("onlineClosingSpeech", liveChatSettingsDto.getOnlineClosingSpeech());
        result.put("offlineClosingSpeech", liveChatSettingsDto.getOfflineClosingSpeech());
        return new SimpleResult<HashMap<Object, Object>>(result);
    }
}
