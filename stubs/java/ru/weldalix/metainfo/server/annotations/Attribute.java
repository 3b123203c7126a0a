/** Stand-in of the host platform: declares a metainfo attribute on a field or in a metaclass. */
package ru.weldalix.metainfo.server.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface Attribute
{
    /** Attribute code; empty means the field's name. */
    String code() default "";

    /** Attribute type; empty means the type follows from the field. */
    String type() default "";

    LStr[] title();

    LStr[] example() default {};

    RequireType required() default RequireType.NONE;

    boolean unique() default false;

    boolean editable() default true;

    boolean editableInLists() default true;

    boolean computable() default false;

    boolean searchableForLicensed() default false;

    String searchAnalizer() default "";

    float searchBoost() default 1f;

    String showPresentation() default "";

    String accessor() default "";

    Prop[] props() default {};
}
