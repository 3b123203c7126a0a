/** Stand-in of the host platform: a group of attributes of a metaclass. */
package ru.weldalix.metainfo.server.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Group
{
    String code();

    LStr[] title() default {};

    /** Attribute codes in the group. */
    String[] attrs() default {};
}
