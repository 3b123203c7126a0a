/*
 * Installs the live chat only when the shared settings report the "livechat" code as installed.
 * Installing runs the initializer, which attaches the chat display to the root panel and binds its
 * presenter. Otherwise nothing is attached and isInstalled stays false.
 */
package ru.weldalix.livechat.chat.client;

import com.google.gwt.user.client.ui.RootPanel;

import javax.inject.Inject;

import ru.weldalix.common.client.settings.SharedSettingsClientService;

public class ChatModuleImpl implements ChatModule{

	@Inject
	protected SharedSettingsClientService settings;
	private boolean installed = false;

	@Override
	public String getCode() {
		return "livechat";
	}

	@Override
	public final void install(ChatGinjector ginjector) {
		if (settings.isModuleInstalled(getCode())) {
			ginjector.moduleInitializer().init();
			ginjector.moduleInitializer().go(RootPanel.get());
			installed = true;
		}
	}
	@Override
	public boolean isInstalled() {
		return installed;
	}
}
