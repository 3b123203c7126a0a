package ru.weldalix.core.server.util;

import java.util.Locale;

import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Component;

/**
 * Stand-in of the host platform: the server's localized texts, read from the modules' message
 * bundles in the default locale (Russian).
 */
@Component
public class MessageFacade
{
    private final ResourceBundleMessageSource source = new ResourceBundleMessageSource();

    public MessageFacade()
    {
        source.setBasenames("ru/weldalix/livechat/messages");
        source.setDefaultEncoding("UTF-8");
        source.setFallbackToSystemLocale(false);
        source.setAlwaysUseMessageFormat(true);
    }

    public String getMessage(String key, Object... args)
    {
        return source.getMessage(key, args, new Locale("ru"));
    }
}
