/** Stand-in of the host platform: marks a REST method whose calls are counted in the log statistics. */
package ru.weldalix.core.server.rest.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RestLogStatistics
{
}
