/** Stand-in of the host platform: a localized string inside the metainfo annotations. */
package ru.weldalix.metainfo.server.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface LStr
{
    /** Language of the text; the default is the module's default locale. */
    String lang() default "ru";

    String value();
}
