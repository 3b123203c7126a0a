/*
 * Table column that shows each new chat's question as clickable HTML, with the question text
 * passed through GWT's simple sanitizer first.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.columns;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.user.cellview.client.Column;

import javax.inject.Inject;

import ru.weldalix.core.client.widgets.columns.ClickableSafeHtmlTextCell;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Колонка вопроса.
 *
 */
public class QuestionColumn extends Column<DtObject, SafeHtml>
{
    @Inject
    public QuestionColumn()
    {
        // The clickable cell takes SafeHtml, so the value below must already be sanitized.
        super(new ClickableSafeHtmlTextCell());
    }

    @Override
    public SafeHtml getValue(DtObject object)
    {
        // SimpleHtmlSanitizer keeps a small whitelist of basic tags such as b or i and escapes all
        // other markup, so "<b>hi</b><script>" keeps the bold and shows the script tag as text.
        return SimpleHtmlSanitizer.sanitizeHtml(object.<String> getProperty("question"));
    }
}
