package ru.weldalix.metainfo.shared.elements.sec;

import com.google.gwt.user.client.rpc.IsSerializable;

import ru.weldalix.core.shared.HasCode;
import ru.weldalix.core.shared.ITitled;

/**
 * Stand-in of the host platform: a security group, known by its code.
 */
public class Group implements HasCode, ITitled, IsSerializable
{
    private String code;
    private String title;

    protected Group()
    {
    }

    public Group(String code, String title)
    {
        this.code = code;
        this.title = title;
    }

    @Override
    public String getCode()
    {
        return code;
    }

    @Override
    public String getTitle()
    {
        return title;
    }
}
