package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import javax.inject.Named;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.session.ChatParticipant;
import ru.weldalix.livechat.operator.client.LiveChatOperatorMessages;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTabPresenter;

/**
 * Вкладка сессии чата с сотрудником: сотрудник и его вопрос рядом с перепиской
 */
public class OperatorUserChatTabPresenter extends BasicPresenter<OperatorChatDisplay> implements ChatTabPresenter
{
    @Inject
    @Named("text")
    private Property<String> user;
    @Inject
    @Named("htmlText")
    private Property<String> question;
    @Inject
    private LiveChatOperatorMessages messages;

    private final DtObject session;
    private final OperatorUserChatPresenter chatPresenter;

    /**
     * @param chatSession - сессия чата
     * @param participant - текущий оператор
     */
    @Inject
    public OperatorUserChatTabPresenter(@Assisted DtObject chatSession, @Assisted ChatParticipant participant,
            OperatorChatDisplayFactory displayFactory, OperatorUserChatPresenterFactory chatPresenterFactory,
            EventBus eventBus)
    {
        super(displayFactory.create(participant), eventBus);
        session = chatSession;
        chatPresenter = chatPresenterFactory.create(chatSession, getDisplay(), participant, this);
    }

    @Override
    public int countUnreadChanges()
    {
        return chatPresenter.countUnreadChanges();
    }

    @Override
    public String getTabTitle()
    {
        String title = SafeHtmlUtils.htmlEscape(getEmployeeTitle());
        return hasUnreadChanges() ? "<b>" + title + " (" + countUnreadChanges() + ")</b>" : title; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Override
    public boolean hasUnreadChanges()
    {
        return chatPresenter.hasUnreadChanges();
    }

    @Override
    public void onShow()
    {
        chatPresenter.onShow();
    }

    @Override
    public void resetUnreadChanges()
    {
        chatPresenter.resetUnreadChanges();
    }

    @Override
    protected void onBind()
    {
        user.setCaption(messages.user());
        user.setValue(getEmployeeTitle());
        getDisplay().addUserProperty(user);
        DebugIdBuilder.ensureDebugId(user, "user"); //$NON-NLS-1$
        String text = session.getProperty("question"); //$NON-NLS-1$
        question.setCaption(messages.question());
        question.setValue(text == null ? "" : SimpleHtmlSanitizer.sanitizeHtml(text).asString()); //$NON-NLS-1$
        getDisplay().addUserProperty(question);
        DebugIdBuilder.ensureDebugId(question, "question"); //$NON-NLS-1$
        registerChildPresenter(chatPresenter);
    }

    private String getEmployeeTitle()
    {
        return session.<DtObject> getProperty("userEmployee").getTitle(); //$NON-NLS-1$
    }
}
