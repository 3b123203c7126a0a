package ru.weldalix.core.shared;

import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: fqns of the host's classes that the module names.
 */
public interface Constants
{
    /**
     * Сотрудник
     */
    interface Employee
    {
        ClassFqn FQN = ClassFqn.parse("employee");
    }

    /**
     * Файл
     */
    interface File
    {
        ClassFqn FQN = ClassFqn.parse("file");
    }

    /**
     * Команда
     */
    interface Team
    {
        ClassFqn FQN = ClassFqn.parse("team");
    }
}
