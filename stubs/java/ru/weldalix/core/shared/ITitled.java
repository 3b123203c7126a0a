package ru.weldalix.core.shared;

import java.util.Comparator;

import com.google.common.base.Function;

/**
 * Stand-in of the host platform: an element with a title.
 */
public interface ITitled
{
    /**
     * Orders elements by title
     */
    Comparator<ITitled> COMPARATOR = (a, b) -> String.valueOf(a.getTitle()).compareTo(String.valueOf(b.getTitle()));

    /**
     * The title of an element
     */
    Function<ITitled, String> TITLE_EXTRACTOR = titled -> titled.getTitle();

    String getTitle();
}
