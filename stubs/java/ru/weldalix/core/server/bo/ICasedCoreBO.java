package ru.weldalix.core.server.bo;

import ru.weldalix.core.shared.IHasMetaInfo;
import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.IUUIDIdentifiable;

/**
 * Stand-in of the host platform: a business object of a metaclass with cases.
 */
public interface ICasedCoreBO extends IUUIDIdentifiable, IHasMetaInfo, ITitled
{
}
