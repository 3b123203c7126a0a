package ru.weldalix.livechat.operator.client;

import com.google.inject.ImplementedBy;

/**
 * Окно чата на странице сотрудника - модуль с кодом, который ставится, только если он включён
 */
@ImplementedBy(LiveChatOperatorModuleImpl.class)
public interface LiveChatOperatorModule
{
    String getCode();

    void install(LiveChatOperatorGinjector ginjector);

    boolean isInstalled();
}
