/** Stand-in of the host platform: action class named in @Dependence (forbids deleting a team in use). */
package ru.weldalix.core.server.bo.employee;

public class EmployeeTeamForbidAction
{
}
