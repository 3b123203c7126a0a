package ru.weldalix.livechat.operator.client;

import com.google.gwt.user.client.ui.RootPanel;

/**
 * Модуль окна чата сотрудника на странице оператора
 */
public class LiveChatOperatorModuleImpl implements LiveChatOperatorModule
{
    private boolean installed = false;

    @Override
    public String getCode()
    {
        return "livechat"; //$NON-NLS-1$
    }

    /**
     * Запускает окно чата на странице; что именно откроется, решают права текущего сотрудника
     */
    @Override
    public final void install(LiveChatOperatorGinjector ginjector)
    {
        ginjector.moduleInitializer().init();
        ginjector.moduleInitializer().go(RootPanel.get());
        installed = true;
    }

    @Override
    public boolean isInstalled()
    {
        return installed;
    }
}
