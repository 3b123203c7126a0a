/** Stand-in of the host platform: a named property of a metainfo attribute. */
package ru.weldalix.metainfo.server.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Prop
{
    String name();

    String value();
}
