package ru.weldalix.core.client.content.toolbar.display;

import java.util.ArrayList;
import java.util.List;

import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonPresenter;
import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonToolBarDisplay;

/**
 * Stand-in of the host platform: puts buttons on a toolbar display (bind) and gives them the value
 * that their commands work on, showing those whose command is possible for it (refresh).
 */
public class ToolBarDisplayMediator<T>
{
    private final ButtonToolBarDisplay display;
    private final List<ButtonPresenter<T>> buttons = new ArrayList<ButtonPresenter<T>>();

    public ToolBarDisplayMediator(ButtonToolBarDisplay display)
    {
        this.display = display;
    }

    public void add(ButtonPresenter<T> button)
    {
        buttons.add(button);
    }

    public void bind()
    {
        for (ButtonPresenter<T> button : buttons)
        {
            display.addButton(button);
        }
    }

    public void refresh(T value)
    {
        for (ButtonPresenter<T> button : buttons)
        {
            button.refresh(value);
            display.setButtonVisible(button, button.isVisible());
        }
    }
}
