package ru.weldalix.core.shared.dto;

import net.customware.gwt.dispatch.shared.Result;
import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: the classes of the values that DtObjects and SimpleResults bring
 * to the clients. GWT RPC does not follow their Object values, so this Result names the classes
 * that no other field names; its fields are never read.
 */
public class DtoValueTypes implements Result
{
    ClassFqn fqn;
    Long longValue;
    Integer intValue;

    protected DtoValueTypes()
    {
    }
}
