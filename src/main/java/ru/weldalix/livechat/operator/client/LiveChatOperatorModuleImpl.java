package ru.weldalix.livechat.operator.client;

import javax.inject.Inject;

import com.google.gwt.user.client.ui.RootPanel;

import ru.weldalix.common.client.settings.SharedSettingsClientService;

/**
 * Модуль окна чата сотрудника: ставится, только если модуль livechat есть в настройках
 */
public class LiveChatOperatorModuleImpl implements LiveChatOperatorModule
{
    @Inject
    protected SharedSettingsClientService settings;
    private boolean installed = false;

    @Override
    public String getCode()
    {
        return "livechat"; //$NON-NLS-1$
    }

    /**
     * Окно чата появляется на странице, только если модуль есть в настройках (лицензия); иначе
     * ничего не инициализируется и isInstalled остаётся false
     */
    @Override
    public final void install(LiveChatOperatorGinjector ginjector)
    {
        if (settings.isModuleInstalled(getCode()))
        {
            ginjector.moduleInitializer().init();
            ginjector.moduleInitializer().go(RootPanel.get());
            installed = true;
        }
    }

    @Override
    public boolean isInstalled()
    {
        return installed;
    }
}
