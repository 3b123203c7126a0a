package ru.weldalix.core.shared.dispatch;

import com.google.gwt.user.client.rpc.CustomFieldSerializer;
import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.client.rpc.SerializationStreamReader;
import com.google.gwt.user.client.rpc.SerializationStreamWriter;

/**
 * Stand-in of the host platform: GWT RPC of a SimpleResult. Its value is of any class, which GWT
 * RPC does not accept in a field, so it goes as an object of the serialization policy.
 */
@SuppressWarnings("rawtypes")
public final class SimpleResult_CustomFieldSerializer extends CustomFieldSerializer<SimpleResult>
{
    public static void deserialize(SerializationStreamReader reader, SimpleResult instance)
    {
    }

    public static SimpleResult instantiate(SerializationStreamReader reader) throws SerializationException
    {
        return new SimpleResult<Object>(reader.readObject());
    }

    public static void serialize(SerializationStreamWriter writer, SimpleResult instance) throws SerializationException
    {
        writer.writeObject(instance.get());
    }

    @Override
    public void deserializeInstance(SerializationStreamReader reader, SimpleResult instance)
    {
    }

    @Override
    public boolean hasCustomInstantiateInstance()
    {
        return true;
    }

    @Override
    public SimpleResult instantiateInstance(SerializationStreamReader reader) throws SerializationException
    {
        return instantiate(reader);
    }

    @Override
    public void serializeInstance(SerializationStreamWriter writer, SimpleResult instance)
            throws SerializationException
    {
        serialize(writer, instance);
    }
}
