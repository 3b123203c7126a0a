package ru.weldalix.core.client.css;

import com.google.gwt.resources.client.CssResource;

/**
 * Stand-in of the host platform: the styles of its property tables.
 */
public interface ZaprosCss extends CssResource
{
    String pageZaprosSimpleTable();

    String pageZaprosSimpleTableRowWrapperFake();
}
