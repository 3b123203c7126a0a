/** Stand-in of the host platform: declares a class as a system case of its metaclass. */
package ru.weldalix.metainfo.server.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SystemCase
{
    /** UUID prefix of the case's objects. */
    String UUIDPrefix();

    boolean canCopy() default true;
}
