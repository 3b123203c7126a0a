/*
 * Admin tab display for the live chat settings screen, built from an injected navigation line and
 * a titled compact tab display, both passed to the base class.
 */
package ru.weldalix.livechat.admin.client.settings;

import javax.inject.Inject;

import ru.weldalix.core.client.content.tabbar.TitledCompactTabDisplayImpl;
import ru.weldalix.core.client.widgets.NavigationLineWidget;
import ru.weldalix.metainfoadmin.client.AdminTabDisplayImpl;

public class LiveChatSettingsDisplayImpl extends AdminTabDisplayImpl implements LiveChatSettingsDisplay
{
    @Inject
    public LiveChatSettingsDisplayImpl(NavigationLineWidget navigationLine, TitledCompactTabDisplayImpl tabDisplay)
    {
        super(navigationLine, tabDisplay);
    }
}
