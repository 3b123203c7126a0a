package ru.weldalix.core.shared.dto;

/**
 * Stand-in of the host platform: an object as the clients see it, together with its parent (an
 * employee with its department).
 */
public interface TreeDtObject extends DtObject
{
    DtObject getParent();
}
