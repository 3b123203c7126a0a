package ru.weldalix.core.shared.dto;

/**
 * Stand-in of the host platform: the plain DtObject.
 */
public class SimpleDtObject extends AbstractDtObject
{
    public SimpleDtObject()
    {
    }

    public SimpleDtObject(String uuid, String title)
    {
        setProperty("UUID", uuid);
        setProperty("title", title);
    }
}
