/*
 * Builds the chat frame from its UiBinder template: a header with a logo and an HTML message, and
 * a chat panel. After the panel's first widget it holds exactly one content display. Window
 * resizes and content swaps both call resize. Resize pads the content's stretch element so that
 * the header and the bottom-stuck area do not cover it. The panel's CSS class changes with the
 * type of content shown, and error messages are appended below the content.
 */
package ru.weldalix.livechat.chat.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.inject.Singleton;

import javax.inject.Inject;

import ru.weldalix.core.client.mvp.CompositeDisplayImpl;
import ru.weldalix.livechat.chat.client.content.ChatContentDisplay;
import ru.weldalix.livechat.chat.client.content.answer.AnswerDisplay;
import ru.weldalix.livechat.chat.client.content.dialog.ChatDialogDisplay;
import ru.weldalix.livechat.chat.client.content.question.QuestionDisplay;
import ru.weldalix.livechat.chat.client.widgets.ChatCss;
import ru.weldalix.livechat.chat.client.widgets.ChatResources;

@Singleton
public class ChatDisplayImpl extends CompositeDisplayImpl implements ChatDisplay
{
    private static final ChatDisplayUiBinder uiBinder = GWT.create(ChatDisplayUiBinder.class);
    interface ChatDisplayUiBinder extends UiBinder<FlowPanel, ChatDisplayImpl>
    {}

    @UiField
    protected FlowPanel chatHeader;
    @UiField
    protected FlowPanel chatPanel;
    private ChatContentDisplay content;
    private Image logo = new Image();
    private SimplePanel logoContainer = new SimplePanel();
    private HTML sellMore = new HTML();

    private ChatCss css;

    @Inject
    public ChatDisplayImpl(ChatResources resources)
    {
        // The stylesheet is injected before the template is bound, so the class names used by the
        // template and by initLogo already have rules in the page.
        resources.chatCss().ensureInjected();
        this.css = resources.chatCss();
        initWidget(uiBinder.createAndBindUi(this));
        initLogo();
        Window.addResizeHandler(new ResizeHandler()
        {
            @Override
            public void onResize(ResizeEvent event)
            {
                resize();
            }
        });
    }

    @Override
    public void resize()
    {
        // Content is null until setContentDisplay runs, so resizes before that do nothing.
        if (content != null)
        {
            // The padding is applied in a deferred command, so it runs after the browser has laid
            // out freshly added widgets and the measured heights reflect them.
            Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand()
            {
                @Override
                public void execute()
                {
                    Element stretch = content.getStretchElement();
                    // The bottom padding equals the content's stick-bottom height and the top
                    // padding equals the header height. For example, a 70px header gives 70px of
                    // top padding.
                    stretch.getStyle().setPaddingBottom(content.getStickBottomHeight(), Style.Unit.PX);
                    stretch.getStyle().setPaddingTop(chatHeader.getOffsetHeight(), Style.Unit.PX);
                }
            });
        }
    }

    @Override
    public void setContentDisplay(ChatContentDisplay chatContent)
    {
        this.content = chatContent;
        // удаляем всё, кроме первого виджета
        for (int i = 1; i < chatPanel.getWidgetCount();)
        {
            chatPanel.remove(i);
        }
        chatPanel.add(content);
        refreshDisplay();
    }

    @Override
    public void setLogoUrl(String url)
    {
        logo.setUrl(url);
    }

    @Override
    public void setMessage(String message)
    {
        sellMore.setHTML(message);
    }

    @Override
    public void showError(String message)
    {
        // Errors are appended to the panel; the current content is left in place.
        chatPanel.add(new HTML(message));
    }

    private void initLogo()
    {
        logoContainer.addStyleName(css.logo());
        logoContainer.add(logo);
        chatHeader.add(logoContainer);
        // Before the image loads its height is unknown, so the container takes the logo's pixel
        // height only once loading finishes.
        logo.addLoadHandler(new LoadHandler()
        {
            @Override
            public void onLoad(LoadEvent event)
            {
                // подгоняем высоту контейнера под высоту логотипа
                logoContainer.setHeight(logo.getHeight() + "px");
            }
        });
        sellMore.addStyleName(css.sellMore());
        chatHeader.add(sellMore);
    }

    private void refreshDisplay()
    {
        // setStyleName replaces every class, which drops the previous mode class before the class
        // for the current content type is added. Unknown content types keep only the base class.
        chatPanel.setStyleName(css.chat());
        if (content instanceof QuestionDisplay)
        {
            chatPanel.addStyleName(css.leaveMessage());
        }
        else if (content instanceof ChatDialogDisplay)
        {
            chatPanel.addStyleName(css.onlineChat());
        }
        else if (content instanceof AnswerDisplay)
        {
            chatPanel.addStyleName(css.thanks());
        }
        // The new content may have a different stick-bottom height, so the padding is recomputed.
        resize();
    }
}
