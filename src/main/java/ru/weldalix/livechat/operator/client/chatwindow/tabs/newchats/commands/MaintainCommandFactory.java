/*
 * Factory used to create MaintainCommand instances bound to a given event bus.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.commands;

import com.google.gwt.event.shared.EventBus;

/**
 * Фабрика для создания коммандов.
 *
 */
public interface MaintainCommandFactory
{
    public MaintainCommand create(EventBus eventBus);
}
