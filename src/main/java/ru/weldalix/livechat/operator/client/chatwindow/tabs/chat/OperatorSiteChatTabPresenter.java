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
 * Вкладка сессии чата с посетителем сайта: его имя, почта и вопрос рядом с перепиской
 */
public class OperatorSiteChatTabPresenter extends BasicPresenter<OperatorChatDisplay> implements ChatTabPresenter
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
    @Inject
    private LiveChatOperatorMessages messages;

    private final DtObject session;
    private final OperatorSiteChatPresenter chatPresenter;

    /**
     * @param chatSession - сессия чата
     * @param participant - текущий оператор
     */
    @Inject
    public OperatorSiteChatTabPresenter(@Assisted DtObject chatSession, @Assisted ChatParticipant participant,
            OperatorChatDisplayFactory displayFactory, OperatorSiteChatPresenterFactory chatPresenterFactory,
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
        // "Мария" или, при двух непрочитанных, "<b>Мария (2)</b>"
        String title = SafeHtmlUtils.htmlEscape(session.<String> getProperty("username")); //$NON-NLS-1$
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
        addProperty(username, messages.name(), session.<String> getProperty("username"), "username"); //$NON-NLS-1$ //$NON-NLS-2$
        addProperty(email, messages.email(), session.<String> getProperty("email"), "email"); //$NON-NLS-1$ //$NON-NLS-2$
        // вопрос посетителя - текст с экранированной разметкой
        String text = session.getProperty("question"); //$NON-NLS-1$
        addProperty(question, messages.question(), text == null ? "" : SimpleHtmlSanitizer.sanitizeHtml(text).asString(), //$NON-NLS-1$
            "question"); //$NON-NLS-1$
        registerChildPresenter(chatPresenter);
    }

    private void addProperty(Property<String> property, String caption, String value, String debugId)
    {
        property.setCaption(caption);
        property.setValue(value);
        getDisplay().addUserProperty(property);
        DebugIdBuilder.ensureDebugId(property, debugId);
    }
}
