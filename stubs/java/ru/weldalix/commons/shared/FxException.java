package ru.weldalix.commons.shared;

/**
 * Stand-in of the host platform: an error of the application; readable ones are shown to the user
 * as they are.
 */
public class FxException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private boolean readable;

    public FxException()
    {
    }

    public FxException(String message)
    {
        super(message);
    }

    public FxException(String message, boolean readable)
    {
        super(message);
        this.readable = readable;
    }

    public FxException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public boolean isReadable()
    {
        return readable;
    }
}
