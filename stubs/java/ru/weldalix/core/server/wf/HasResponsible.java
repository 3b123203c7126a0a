package ru.weldalix.core.server.wf;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.bo.team.Team;

/**
 * Stand-in of the host platform: an object with a responsible employee and team.
 */
public interface HasResponsible
{
    Employee getResponsibleEmployee();

    Team getResponsibleTeam();
}
