/*
 * Plain data holder serialized to JSON by the chat-availability endpoint.
 */
package ru.weldalix.livechat.core.server.rest;

public class LiveChatInfo
{
    public boolean hasOnlineUsers = false;
    public boolean isLiveChatAvailable = false;
}
