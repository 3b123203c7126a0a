package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.inject.Inject;

import ru.weldalix.core.client.mvp.BasicPresenter;
import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.operator.client.LiveChatOperatorMessages;
import ru.weldalix.livechat.operator.client.chatcore.ChatBasePresenter;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTabPresenter;

/**
 * Вкладка сессии чата: сведения об авторе вопроса и сам вопрос рядом с перепиской; непрочитанное
 * на вкладке - непрочитанное в переписке
 */
public abstract class OperatorChatTabPresenter extends BasicPresenter<OperatorChatDisplay>
        implements ChatTabPresenter
{
    @Inject
    protected LiveChatOperatorMessages messages;

    protected final DtObject session;
    protected ChatBasePresenter<?> chatPresenter;

    protected OperatorChatTabPresenter(OperatorChatDisplay display, EventBus eventBus, DtObject chatSession)
    {
        super(display, eventBus);
        session = chatSession;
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
        String title = SafeHtmlUtils.htmlEscape(getAuthorTitle());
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

    protected void addProperty(Property<String> property, String caption, String value, String debugId)
    {
        property.setCaption(caption);
        property.setValue(value);
        getDisplay().addUserProperty(property);
        DebugIdBuilder.ensureDebugId(property, debugId);
    }

    /**
     * Добавляет сведения об авторе вопроса и вопрос
     */
    protected abstract void addUserProperties();

    /**
     * Добавляет вопрос - текст с экранированной разметкой
     */
    protected void addQuestion(Property<String> question)
    {
        String text = session.getProperty("question"); //$NON-NLS-1$
        addProperty(question, messages.question(), text == null ? "" : SimpleHtmlSanitizer.sanitizeHtml(text).asString(), //$NON-NLS-1$
            "question"); //$NON-NLS-1$
    }

    /**
     * @return имя автора вопроса - заголовок вкладки
     */
    protected abstract String getAuthorTitle();

    @Override
    protected void onBind()
    {
        addUserProperties();
        registerChildPresenter(chatPresenter);
    }
}
