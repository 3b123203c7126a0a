package ru.weldalix.core.client.content.toolbar.display.buttons;

import java.util.HashMap;
import java.util.Map;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;

import ru.weldalix.core.client.mvp.Display;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;

/**
 * Stand-in of the host platform: a row of buttons; a click runs the button's command.
 */
public class ButtonToolBarDisplay extends Composite implements Display
{
    private final FlowPanel panel = new FlowPanel();
    private final Map<ButtonPresenter<?>, Button> buttons = new HashMap<ButtonPresenter<?>, Button>();

    public ButtonToolBarDisplay()
    {
        initWidget(panel);
        panel.setStyleName("toolBar");
    }

    public void addButton(final ButtonPresenter<?> presenter)
    {
        Button button = new Button(presenter.getTitle(), (ClickHandler)event -> presenter.click());
        if (presenter.getStyleName() != null)
        {
            button.addStyleName(presenter.getStyleName());
        }
        DebugIdBuilder.ensureDebugId(button, presenter.getCode());
        buttons.put(presenter, button);
        panel.add(button);
    }

    public void setButtonVisible(ButtonPresenter<?> presenter, boolean visible)
    {
        buttons.get(presenter).setVisible(visible);
    }

    @Override
    public void startProcessing()
    {
        for (Button button : buttons.values())
        {
            button.setEnabled(false);
        }
    }

    @Override
    public void stopProcessing()
    {
        for (Button button : buttons.values())
        {
            button.setEnabled(true);
        }
    }
}
