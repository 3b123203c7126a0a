package ru.weldalix.core.client.content.toolbar.display.factories;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.weldalix.common.client.utils.ClosureCommand;
import ru.weldalix.core.client.common.command.CommandFactory;
import ru.weldalix.core.client.common.command.CommandParam;
import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonPresenter;

/**
 * Stand-in of the host platform: makes toolbar buttons; a button code may be registered with the
 * style of its button.
 */
@Singleton
public class ButtonFactory
{
    private final CommandFactory commandFactory;
    private final Map<String, String> styles = new HashMap<String, String>();

    @Inject
    public ButtonFactory(CommandFactory commandFactory)
    {
        this.commandFactory = commandFactory;
    }

    /**
     * A button titled title that runs the command registered as commandCode on param
     */
    public <T, R> ButtonPresenter<T> create(String code, String title, String commandCode, CommandParam<T, R> param)
    {
        ClosureCommand<CommandParam<T, R>> command = commandFactory.create(commandCode, param);
        return new ButtonPresenter<T>(code, title, styles.get(code), command, param);
    }

    /**
     * Registers the kind and style of the buttons with this code
     */
    public void register(String code, String kind, String styleName)
    {
        styles.put(code, styleName);
    }
}
