package ru.weldalix.core.shared.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.springframework.stereotype.Component;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import ru.weldalix.core.shared.dto.DtObject;

/**
 * Stand-in of the host platform: formats values for people. This is the server's version.
 */
@Component
public class Formatters
{
    public String formatDateTime(Date date, String timeZoneId, String pattern)
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(date);
    }

    /**
     * A link to the object's card (the host's page "#uuid:" + UUID) titled by the object's title;
     * nothing for no object
     */
    public SafeHtml linkToEntity(DtObject object)
    {
        if (object == null)
        {
            return SafeHtmlUtils.EMPTY_SAFE_HTML;
        }
        return new SafeHtmlBuilder().appendHtmlConstant("<a href=\"#uuid:").appendEscaped(object.getUUID())
                .appendHtmlConstant("\">").appendEscaped(object.getTitle() == null ? "" : object.getTitle())
                .appendHtmlConstant("</a>").toSafeHtml();
    }
}
