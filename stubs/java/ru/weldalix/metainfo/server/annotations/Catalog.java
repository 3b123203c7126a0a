/** Stand-in of the host platform: declares the catalog whose items a class holds. */
package ru.weldalix.metainfo.server.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Catalog
{
    String code();

    LStr[] title();

    LStr[] description() default {};
}
