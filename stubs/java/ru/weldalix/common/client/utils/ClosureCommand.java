package ru.weldalix.common.client.utils;

/**
 * Stand-in of the host platform: an action on a value, and whether it may be done for a value.
 */
public interface ClosureCommand<T>
{
    void execute(T param);

    boolean isPossible(Object input);
}
