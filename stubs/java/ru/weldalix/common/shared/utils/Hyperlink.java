package ru.weldalix.common.shared.utils;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in of the host platform: a link with a text.
 */
public class Hyperlink implements IsSerializable
{
    private String text;
    private String url;

    protected Hyperlink()
    {
    }

    public Hyperlink(String text, String url)
    {
        this.text = text;
        this.url = url;
    }

    public String getText()
    {
        return text;
    }

    public String getUrl()
    {
        return url;
    }
}
