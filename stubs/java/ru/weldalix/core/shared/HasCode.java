package ru.weldalix.core.shared;

import com.google.common.base.Function;

/**
 * Stand-in of the host platform: an element with a code.
 */
public interface HasCode
{
    Function<HasCode, String> CODE_EXTRACTOR = new Function<HasCode, String>()
    {
        @Override
        public String apply(HasCode input)
        {
            return input.getCode();
        }
    };

    String getCode();
}
