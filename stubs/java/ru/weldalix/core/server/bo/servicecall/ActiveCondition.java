/** Stand-in of the host platform: condition class named in @Dependence (the object is active). */
package ru.weldalix.core.server.bo.servicecall;

public class ActiveCondition
{
}
