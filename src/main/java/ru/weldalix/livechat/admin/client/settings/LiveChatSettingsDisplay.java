/*
 * Display contract for the live chat settings tab, implemented by default by
 * LiveChatSettingsDisplayImpl.
 */
package ru.weldalix.livechat.admin.client.settings;

import com.google.inject.ImplementedBy;

import ru.weldalix.metainfoadmin.client.AdminTabDisplay;

@ImplementedBy(LiveChatSettingsDisplayImpl.class)
public interface LiveChatSettingsDisplay extends AdminTabDisplay
{
}
