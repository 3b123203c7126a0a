package ru.weldalix.livechat.core.client.utils;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

/**
 * Экранирует html-теги.
 */
public class HtmlEscapeUtils
{
	/**
	 * Экранировать теги в строке.
	 * @param rawString - неэкранированная строка.
	 * @return экранированная строка.
	 */
	public static String escape(String rawString)
	{
		String escapedString = SafeHtmlUtils.htmlEscape(rawString);
		// Newlines are replaced only after escaping, so the inserted line-break markup is not
		// escaped itself; <br> is the form that the displays' sanitizer keeps.
		return escapedString.replace("\n", "<br>");
	}
}
