package ru.weldalix.core.client.common.command;

import com.google.gwt.resources.client.ImageResource;

import ru.weldalix.common.client.utils.ClosureCommand;

/**
 * Stand-in of the host platform: a command made for one parameter (a toolbar button's). It is
 * possible for any value unless a subclass says otherwise.
 */
public abstract class BaseCommandImpl<V, R> implements ClosureCommand<CommandParam<V, R>>
{
    private final CommandParam<V, R> param;

    public BaseCommandImpl(CommandParam<V, R> param)
    {
        this.param = param;
    }

    /**
     * Runs the command on the parameter it was made for
     */
    public void execute()
    {
        execute(param);
    }

    @Override
    public abstract void execute(CommandParam<V, R> param);

    public abstract ImageResource getIcon();

    public CommandParam<V, R> getParam()
    {
        return param;
    }

    @Override
    public boolean isPossible(Object input)
    {
        return true;
    }

    /**
     * The code of the command's image
     */
    protected abstract String getMultiImageCode();
}
