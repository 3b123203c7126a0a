/*
 * GWT-generated history mapper that resolves livechatSettings tokens through
 * LiveChatSettingsPlace.Tokenizer.
 */
package ru.weldalix.livechat.admin.client.settings;

import com.google.gwt.place.shared.PlaceHistoryMapper;
import com.google.gwt.place.shared.WithTokenizers;

@WithTokenizers({LiveChatSettingsPlace.Tokenizer.class})
public interface LiveChatSettingsPlaceHistoryMapper extends PlaceHistoryMapper
{
}
