package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import javax.inject.Named;

import com.google.gwt.event.shared.EventBus;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

/**
 * Вкладка сессии чата с посетителем сайта: его имя, почта и вопрос рядом с перепиской
 */
public class OperatorSiteChatTabPresenter extends OperatorChatTabPresenter
{
    @Inject
    @Named("text")
    private Property<String> username;
    @Inject
    @Named("text")
    private Property<String> email;
    @Inject
    @Named("htmlText")
    private Property<String> question;

    /**
     * @param chatSession - сессия чата
     * @param participant - текущий оператор
     */
    @Inject
    public OperatorSiteChatTabPresenter(@Assisted DtObject chatSession, @Assisted ChatParticipant participant,
            OperatorChatDisplayFactory displayFactory, OperatorSiteChatPresenterFactory chatPresenterFactory,
            EventBus eventBus)
    {
        super(displayFactory.create(participant), eventBus, chatSession);
        chatPresenter = chatPresenterFactory.create(chatSession, getDisplay(), participant, this);
    }

    @Override
    protected void addUserProperties()
    {
        addProperty(username, messages.name(), getAuthorTitle(), "username"); //$NON-NLS-1$
        addProperty(email, messages.email(), session.<String> getProperty("email"), "email"); //$NON-NLS-1$ //$NON-NLS-2$
        addQuestion(question);
    }

    @Override
    protected String getAuthorTitle()
    {
        return session.getProperty("username"); //$NON-NLS-1$
    }
}
