/*
 * Answer view contract: chat content that also shows one message; @ImplementedBy names
 * AnswerDisplayImpl as its default implementation.
 */
package ru.weldalix.livechat.chat.client.content.answer;

import com.google.inject.ImplementedBy;

import ru.weldalix.livechat.chat.client.content.ChatContentDisplay;

@ImplementedBy(AnswerDisplayImpl.class)
public interface AnswerDisplay extends ChatContentDisplay
{

    public void setMessage(String message);

}
