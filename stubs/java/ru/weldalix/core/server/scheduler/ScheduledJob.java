/** Stand-in of the host platform: declares a Quartz job class and its schedule. */
package ru.weldalix.core.server.scheduler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScheduledJob
{
    String name();

    String group();

    /** Repeat interval in milliseconds. */
    long fixedRate();

    /** When true the job is not registered on start but later, on demand. */
    boolean lazyInit() default false;
}
