/*
 * Client module contract whose default implementation, LiveChatAdminModuleImpl, is chosen through
 * ImplementedBy.
 */
package ru.weldalix.livechat.admin.client;

import com.google.inject.ImplementedBy;

import ru.weldalix.core.client.Module;

@ImplementedBy(LiveChatAdminModuleImpl.class)
public interface LiveChatAdminModule extends Module
{
}
