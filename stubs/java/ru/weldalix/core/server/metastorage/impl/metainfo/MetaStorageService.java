package ru.weldalix.core.server.metastorage.impl.metainfo;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.metastorage.StorageSerializer;

/**
 * Stand-in of the host platform: keeps values by type and key as text, through the serializer bean
 * of the type. A type without a serializer has no stored values.
 */
@Component
public class MetaStorageService
{
    @Inject
    private MetaStorageValueDao dao;
    @Inject
    private List<StorageSerializer<?>> serializers;

    @SuppressWarnings("unchecked")
    public <T> T get(String type, String key, T defaultValue)
    {
        StorageSerializer<?> serializer = serializer(type);
        String text = serializer == null ? null : dao.get(type, key);
        return text == null ? defaultValue : (T)serializer.deserialize(text);
    }

    public void save(Object value, String type, String key)
    {
        StorageSerializer<?> serializer = serializer(type);
        if (serializer == null)
        {
            throw new IllegalArgumentException("No serializer for " + type);
        }
        dao.save(type, key, serializer.serialize(value));
    }

    private StorageSerializer<?> serializer(String type)
    {
        for (StorageSerializer<?> serializer : serializers)
        {
            if (serializer.getMetaStorageType().equals(type))
            {
                return serializer;
            }
        }
        return null;
    }
}
