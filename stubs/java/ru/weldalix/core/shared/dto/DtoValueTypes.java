package ru.weldalix.core.shared.dto;

import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.Result;
import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: the classes of the values that DtObjects and SimpleResults bring
 * to the clients (and the clients send back in them). GWT RPC does not follow their Object values,
 * so this Result (and Action, for the way back) names the classes that no other field names; its
 * fields are never read.
 */
public class DtoValueTypes implements Result, Action<DtoValueTypes>
{
    ClassFqn fqn;
    Long longValue;
    Integer intValue;

    protected DtoValueTypes()
    {
    }
}
