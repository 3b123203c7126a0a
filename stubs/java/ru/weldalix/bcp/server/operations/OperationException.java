package ru.weldalix.bcp.server.operations;

import ru.weldalix.commons.shared.FxException;

/**
 * Stand-in of the host platform: an operation refused or failed.
 */
public class OperationException extends FxException
{
    private static final long serialVersionUID = 1L;

    public OperationException(String message, boolean readable)
    {
        super(message, readable);
    }
}
