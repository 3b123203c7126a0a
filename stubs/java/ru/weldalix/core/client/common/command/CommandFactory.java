package ru.weldalix.core.client.common.command;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import ru.weldalix.common.client.utils.ClosureCommand;

/**
 * Stand-in of the host platform: makes a command by its code from the provider registered for
 * that code.
 */
@Singleton
public class CommandFactory
{
    /**
     * Makes a command for a parameter (a Gin assisted factory)
     */
    public interface CommandProvider<C extends ClosureCommand<P>, P>
    {
        C create(P param);
    }

    private final Map<String, CommandProvider<?, ?>> providers = new HashMap<String, CommandProvider<?, ?>>();

    @SuppressWarnings("unchecked")
    public <P> ClosureCommand<P> create(String code, P param)
    {
        CommandProvider<?, P> provider = (CommandProvider<?, P>)providers.get(code);
        if (provider == null)
        {
            throw new IllegalArgumentException("No command " + code);
        }
        return provider.create(param);
    }

    public <C extends ClosureCommand<P>, P> void register(String code, CommandProvider<C, P> provider)
    {
        providers.put(code, provider);
    }
}
