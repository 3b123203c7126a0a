package ru.weldalix.core.server.license.conf;

/**
 * Stand-in of the host platform: a licensed module of a licence file.
 */
public class Modules
{
    private String value;

    public String getValue()
    {
        return value;
    }
}
