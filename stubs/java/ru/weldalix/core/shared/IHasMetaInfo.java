package ru.weldalix.core.shared;

import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: an object that knows its metaclass.
 */
public interface IHasMetaInfo
{
    ClassFqn getMetaClass();
}
