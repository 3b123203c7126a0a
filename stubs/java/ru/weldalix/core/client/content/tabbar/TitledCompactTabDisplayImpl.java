package ru.weldalix.core.client.content.tabbar;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;

import ru.weldalix.core.client.mvp.CompositeDisplayImpl;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;

/**
 * Stand-in of the host platform: a title over tabs; a tab with an empty caption shows its content
 * alone.
 */
public class TitledCompactTabDisplayImpl extends CompositeDisplayImpl
{
    private final Label title = new Label();
    private final FlowPanel tabs = new FlowPanel();

    public TitledCompactTabDisplayImpl()
    {
        FlowPanel panel = new FlowPanel();
        title.setStyleName("tabTitle");
        panel.add(title);
        panel.add(tabs);
        initWidget(panel);
    }

    public void addTab(String caption, IsWidget content, String debugId)
    {
        FlowPanel tab = new FlowPanel();
        if (!caption.isEmpty())
        {
            Label tabCaption = new Label(caption);
            tabCaption.setStyleName("tabCaption");
            tab.add(tabCaption);
        }
        tab.add(content);
        DebugIdBuilder.ensureDebugId(tab, debugId);
        tabs.add(tab);
    }

    public void setTitle(String text)
    {
        title.setText(text);
    }
}
