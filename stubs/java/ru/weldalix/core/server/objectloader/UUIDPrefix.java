/** Stand-in of the host platform: the UUID prefix of a business object class. */
package ru.weldalix.core.server.objectloader;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UUIDPrefix
{
    String value();
}
