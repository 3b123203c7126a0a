package ru.weldalix.core.adminpage.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.TextResource;

/**
 * Stand-in of the host platform: the look of the admin page, plain style rules for the style names
 * of its widgets.
 */
public interface AdminPageResources extends ClientBundle
{
    AdminPageResources INSTANCE = GWT.create(AdminPageResources.class);

    @Source("admin.css")
    TextResource css();
}
