package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import javax.inject.Named;

import com.google.gwt.event.shared.EventBus;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;

/**
 * Вкладка сессии чата с сотрудником: сотрудник и его вопрос рядом с перепиской
 */
public class OperatorUserChatTabPresenter extends OperatorChatTabPresenter
{
    @Inject
    @Named("text")
    private Property<String> user;
    @Inject
    @Named("htmlText")
    private Property<String> question;

    /**
     * @param chatSession - сессия чата
     * @param participant - текущий оператор
     */
    @Inject
    public OperatorUserChatTabPresenter(@Assisted DtObject chatSession, @Assisted ChatParticipant participant,
            OperatorChatDisplayFactory displayFactory, OperatorUserChatPresenterFactory chatPresenterFactory,
            EventBus eventBus)
    {
        super(displayFactory.create(participant), eventBus, chatSession);
        chatPresenter = chatPresenterFactory.create(chatSession, getDisplay(), participant, this);
    }

    @Override
    protected void addUserProperties()
    {
        addProperty(user, messages.user(), getAuthorTitle(), "user"); //$NON-NLS-1$
        addQuestion(question);
    }

    @Override
    protected String getAuthorTitle()
    {
        return session.<DtObject> getProperty("userEmployee").getTitle(); //$NON-NLS-1$
    }
}
