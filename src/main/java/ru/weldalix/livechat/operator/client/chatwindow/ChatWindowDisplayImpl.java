package ru.weldalix.livechat.operator.client.chatwindow;

import javax.inject.Inject;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;

import ru.weldalix.core.client.mvp.CompositeDisplayImpl;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.livechat.operator.client.widgets.LiveChatOperatorResources;

/**
 * Окно чата в углу страницы, свёрнутое при открытии
 */
public class ChatWindowDisplayImpl extends CompositeDisplayImpl implements ChatWindowDisplay
{
    interface ChatWindowDisplayUiBinder extends UiBinder<FlowPanel, ChatWindowDisplayImpl>
    {
    }

    private static final ChatWindowDisplayUiBinder uiBinder = GWT.create(ChatWindowDisplayUiBinder.class);
    private static final int BLINK_MILLIS = 600;

    @UiField(provided = true)
    protected final LiveChatOperatorResources res;
    @UiField
    protected HTML chatButton;
    @UiField
    protected FlowPanel window;
    @UiField
    protected Label closeIcon;
    @UiField
    protected FlowPanel content;

    // подсвечена ли сейчас мигающая кнопка
    private boolean lit = false;
    private final Timer blinkTimer = new Timer()
    {
        @Override
        public void run()
        {
            lit = !lit;
            chatButton.setStyleName(res.operatorCss().blink(), lit);
        }
    };

    @Inject
    public ChatWindowDisplayImpl(LiveChatOperatorResources resources)
    {
        res = resources;
        res.operatorCss().ensureInjected();
        initWidget(uiBinder.createAndBindUi(this));
        DebugIdBuilder.ensureDebugId(chatButton, "chatButton"); //$NON-NLS-1$
        DebugIdBuilder.ensureDebugId(closeIcon, "closeChatWindow"); //$NON-NLS-1$
        DebugIdBuilder.ensureDebugId(content, "chatWindow"); //$NON-NLS-1$
    }

    @Override
    public void blink(boolean enable)
    {
        blinkTimer.cancel();
        lit = false;
        chatButton.removeStyleName(res.operatorCss().blink());
        if (enable)
        {
            blinkTimer.scheduleRepeating(BLINK_MILLIS);
        }
    }

    @Override
    public void collapse()
    {
        window.setVisible(false);
        chatButton.setVisible(true);
    }

    @Override
    public void expand()
    {
        chatButton.setVisible(false);
        window.setVisible(true);
    }

    @Override
    public HTML getChatButton()
    {
        return chatButton;
    }

    @Override
    public HasClickHandlers getCloseIcon()
    {
        return closeIcon;
    }

    @Override
    public FlowPanel getContent()
    {
        return content;
    }

    @Override
    public boolean isExpanded()
    {
        return window.isVisible();
    }
}
