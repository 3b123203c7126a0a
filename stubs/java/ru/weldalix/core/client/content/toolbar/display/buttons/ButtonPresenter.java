package ru.weldalix.core.client.content.toolbar.display.buttons;

import ru.weldalix.common.client.utils.ClosureCommand;
import ru.weldalix.core.client.common.command.CommandParam;

/**
 * Stand-in of the host platform: a toolbar button running its command on the command's parameter;
 * the toolbar's value becomes the parameter's value, and the button is shown only while the command
 * is possible for it.
 */
public class ButtonPresenter<T>
{
    private final String code;
    private final String title;
    private final String styleName;
    private final ClosureCommand<?> command;
    private final CommandParam<T, ?> param;
    private final Runnable action;
    private boolean visible = true;

    public <R> ButtonPresenter(String code, String title, String styleName,
            final ClosureCommand<CommandParam<T, R>> command, final CommandParam<T, R> param)
    {
        this.code = code;
        this.title = title;
        this.styleName = styleName;
        this.command = command;
        this.param = param;
        this.action = () -> command.execute(param);
    }

    /**
     * Runs the command, as a click on the button does
     */
    public void click()
    {
        action.run();
    }

    public String getCode()
    {
        return code;
    }

    public String getStyleName()
    {
        return styleName;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * The command will work on the value; the button is shown if the command is possible for it
     */
    public void refresh(T value)
    {
        param.setValue(value);
        visible = command.isPossible(value);
    }
}
