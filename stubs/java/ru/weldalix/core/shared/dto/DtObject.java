package ru.weldalix.core.shared.dto;

import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: an object as the clients see it, its attributes by code.
 */
public interface DtObject extends IUUIDIdentifiable, ITitled
{
    ClassFqn getMetaClass();

    <T> T getProperty(String code);

    void setProperty(String code, Object value);
}
