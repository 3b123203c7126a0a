package ru.weldalix.core.client.content.toolbar.display.factories;

/**
 * Stand-in of the host platform: the images of a toolbar's buttons for values of a type.
 */
public class MultiImageFactoryImpl<T> implements MultiImageFactory<T>
{
}
