package ru.weldalix.core.client.common;

import com.google.gwt.i18n.client.LocalizableResource;
import com.google.gwt.i18n.client.Messages;

/**
 * Stand-in of the host platform: texts that its pages share.
 */
@LocalizableResource.DefaultLocale("ru")
public interface CommonMessages extends Messages
{
    String apply();

    String cancel();

    String edit();

    String no();

    String on();

    String switchOff();

    String switchOn();

    String yes();
}
