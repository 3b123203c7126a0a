package ru.weldalix.core.client.widgets;

import com.google.gwt.user.client.ui.IsWidget;

/**
 * Stand-in of the host platform: a list of captioned property rows.
 */
public interface HasProperties
{
    /**
     * A captioned row showing or editing a value through its value widget
     */
    interface Property<T> extends IsWidget
    {
        T getValue();

        IsWidget getValueWidget();

        void setCaption(String caption);

        void setValue(T value);
    }

    /**
     * A row added to a list: unregister() takes it out again
     */
    interface PropertyRegistration<T>
    {
        Property<T> getProperty();

        void unregister();
    }

    <T> PropertyRegistration<T> add(Property<T> property);
}
