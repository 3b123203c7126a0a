package ru.weldalix.livechat.operator.client.chatwindow.tabs;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TabLayoutPanel;

import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.livechat.operator.client.widgets.LiveChatOperatorResources;

/**
 * Вкладки окна чата на TabLayoutPanel, по высоте окна
 */
public class ChatWindowTabDisplayImpl extends Composite implements ChatWindowTabDisplay
{
    private final TabLayoutPanel panel = new TabLayoutPanel(2.2, Unit.EM);
    private final List<ChatTab> tabs = new ArrayList<ChatTab>();

    @Inject
    public ChatWindowTabDisplayImpl(LiveChatOperatorResources resources)
    {
        resources.operatorCss().ensureInjected();
        initWidget(panel);
        panel.addStyleName(resources.operatorCss().tabs());
        DebugIdBuilder.ensureDebugId(panel, "chatTabs"); //$NON-NLS-1$
        // the selected tab is laid out (shown) only after the selection: then it takes its size
        panel.addSelectionHandler(new SelectionHandler<Integer>()
        {
            @Override
            public void onSelection(final SelectionEvent<Integer> event)
            {
                Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand()
                {
                    @Override
                    public void execute()
                    {
                        if (event.getSelectedItem() < tabs.size())
                        {
                            tabs.get(event.getSelectedItem()).resize();
                        }
                    }
                });
            }
        });
    }

    @Override
    public HandlerRegistration addSelectionHandler(SelectionHandler<Integer> handler)
    {
        return panel.addSelectionHandler(handler);
    }

    @Override
    public void addTab(ChatTab tab, String titleHtml)
    {
        tabs.add(tab);
        panel.add(tab.asWidget(), titleHtml, true);
    }

    @Override
    public int getSelectedIndex()
    {
        return panel.getSelectedIndex();
    }

    @Override
    public void removeTab(int index)
    {
        tabs.remove(index);
        panel.remove(index);
    }

    @Override
    public void selectTab(int index)
    {
        panel.selectTab(index);
    }

    @Override
    public void setTabTitle(int index, String titleHtml)
    {
        panel.setTabHTML(index, titleHtml);
    }

    @Override
    public void startProcessing()
    {
    }

    @Override
    public void stopProcessing()
    {
    }
}
