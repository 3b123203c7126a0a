/** Stand-in of the host platform: action class named in @Dependence (forbids removing a responsible). */
package ru.weldalix.core.server.dependencies;

public class ForbidResponsibleAction
{
}
