package ru.weldalix.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Stand-in of the host platform: a result that holds nothing.
 */
public class EmptyResult implements Result
{
}
