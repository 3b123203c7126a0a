/** Stand-in of the host platform: a rule that generates an attribute's value. */
package ru.weldalix.metainfo.server.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface GenerationRule
{
    /** The rule, e.g. "{N}". */
    String value();

    /** Attribute code; empty means the annotated field's attribute. */
    String attribute() default "";

    boolean enable() default true;
}
