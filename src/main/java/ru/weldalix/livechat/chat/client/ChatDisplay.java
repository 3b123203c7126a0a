/*
 * View contract for the chat frame: a header holding a logo and an HTML message, plus one content
 * area that the presenter swaps.
 */
package ru.weldalix.livechat.chat.client;

import com.google.inject.ImplementedBy;

import ru.weldalix.core.client.mvp.Display;
import ru.weldalix.livechat.chat.client.content.ChatContentDisplay;

@ImplementedBy(ChatDisplayImpl.class)
public interface ChatDisplay extends Display
{
    void resize();
    
    void setContentDisplay(ChatContentDisplay contentDisplay);
    
    void setLogoUrl(String url);
    
    void setMessage(String message);
    
    void showError(String message);
}
