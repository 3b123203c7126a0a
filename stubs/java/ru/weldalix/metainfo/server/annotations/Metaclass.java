/** Stand-in of the host platform: declares the metaclass of a business object class. */
package ru.weldalix.metainfo.server.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Metaclass
{
    String id();

    LStr[] title();

    boolean hidden() default false;

    boolean withCase() default true;

    /** Attributes declared on the class rather than on fields. */
    Attribute[] attributes() default {};
}
