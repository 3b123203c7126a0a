/*
 * On bind, shows the context's closing speech in the answer view, choosing the online or offline
 * text by the context's mode and HTML-escaping it first.
 */
package ru.weldalix.livechat.chat.client.content.answer;

import com.google.gwt.event.shared.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.livechat.chat.client.ChatContext;
import ru.weldalix.livechat.core.client.utils.HtmlEscapeUtils;

@Singleton
public class AnswerPresenter extends BasicPresenter<AnswerDisplay>
{
    @Inject
    private ChatContext context;

    @Inject
    public AnswerPresenter(AnswerDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    @Override
    protected void onBind()
    {
        String displayMessage = context.isOnlineMode() ? context.getOnlineClosingSpeech()
                : context.getOfflineClosingSpeech();
        // Needed because AnswerDisplayImpl.setMessage inserts its argument as HTML.
        displayMessage = HtmlEscapeUtils.escape(displayMessage);
        getDisplay().setMessage(displayMessage);
    }
}
