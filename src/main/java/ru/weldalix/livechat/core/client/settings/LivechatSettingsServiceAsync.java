/*
 * Asynchronous client contract for live chat settings. It loads the settings as a DTO, loads the
 * current user's chat info as a string-keyed map, and saves settings, answering with a DTO.
 * @ImplementedBy binds LivechatSettingsServiceAsyncImpl when no explicit Guice binding exists.
 */
package ru.weldalix.livechat.core.client.settings;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.ImplementedBy;

import java.util.HashMap;

import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

@ImplementedBy(LivechatSettingsServiceAsyncImpl.class)
public interface LivechatSettingsServiceAsync
{
    void getLiveChatSettings(AsyncCallback<LiveChatSettingsDto> callback);
    
    void getCurrentUserChatInfo(AsyncCallback<HashMap<String, Object>> callback);
    
    void saveLiveChatSettings(LiveChatSettings settings, AsyncCallback<LiveChatSettingsDto> callback);
}
