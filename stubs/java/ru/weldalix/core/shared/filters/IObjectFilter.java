package ru.weldalix.core.shared.filters;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in of the host platform: a condition on objects.
 */
public interface IObjectFilter extends IsSerializable
{
}
