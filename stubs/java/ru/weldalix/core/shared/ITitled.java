package ru.weldalix.core.shared;

/**
 * Stand-in of the host platform: an element with a title.
 */
public interface ITitled
{
    String getTitle();
}
