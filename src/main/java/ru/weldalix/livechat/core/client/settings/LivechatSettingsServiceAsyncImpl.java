/*
 * Sends each settings request as a gwt-dispatch action through the injected DispatchAsync. Each
 * caller's callback is wrapped in a SimpleResultCallbackDecorator typed to that callback's value.
 * Only the save call takes input, and its settings go into SaveLiveChatSettingsAction unchanged.
 */
package ru.weldalix.livechat.core.client.settings;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Singleton;

import java.util.HashMap;

import javax.inject.Inject;

import net.customware.gwt.dispatch.client.DispatchAsync;

import ru.weldalix.common.client.utils.SimpleResultCallbackDecorator;
import ru.weldalix.livechat.core.shared.dispatch.GetCurrentUserChatInfoAction;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.dispatch.SaveLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Guice hands one shared instance to every injection point; the class keeps no per-call state,
 * only the dispatcher.
 */
@Singleton
public class LivechatSettingsServiceAsyncImpl implements LivechatSettingsServiceAsync {
    
    /**
     * Uses javax.inject.Inject rather than Guice's own annotation; Guice honours both.
     */
    @Inject
    private DispatchAsync dispatch;
    
    @Override
    public void getLiveChatSettings(AsyncCallback<LiveChatSettingsDto> callback)
    {
        dispatch.execute(new GetLiveChatSettingsAction(), new SimpleResultCallbackDecorator<LiveChatSettingsDto>(callback));
    }

    @Override
    public void getCurrentUserChatInfo(AsyncCallback<HashMap<String, Object>> callback)
    {
        dispatch.execute(new GetCurrentUserChatInfoAction(), new SimpleResultCallbackDecorator<HashMap<String, Object>>(callback));
    }

    @Override
    public void saveLiveChatSettings(LiveChatSettings settings, AsyncCallback<LiveChatSettingsDto> callback)
    {
        dispatch.execute(new SaveLiveChatSettingsAction(settings), new SimpleResultCallbackDecorator<LiveChatSettingsDto>(callback));
    }
}
