/** Stand-in of the host platform: what an operation on a linked object does to this attribute. */
package ru.weldalix.metainfo.server.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Dependence
{
    /** Operation on the linked object, e.g. "remove" or "delete". */
    String operationId();

    /** Conditions that must all hold; none means always. */
    Class<?>[] condition() default {};

    Class<?> action();
}
