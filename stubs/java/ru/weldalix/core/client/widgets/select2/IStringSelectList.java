package ru.weldalix.core.client.widgets.select2;

/**
 * Stand-in of the host platform: a list of options, each a title with a string value.
 */
public interface IStringSelectList
{
    void addItem(String title, String value);
}
