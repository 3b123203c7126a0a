package ru.weldalix.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;

/**
 * Stand-in of the host platform: asks for the root object of the system.
 */
public class GetCoreRootAction implements Action<GetDtObjectResponse>
{
}
