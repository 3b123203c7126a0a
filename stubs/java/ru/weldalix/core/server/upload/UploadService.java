package ru.weldalix.core.server.upload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.fileupload.FileItem;
import org.springframework.stereotype.Component;

/**
 * Stand-in of the host platform: keeps uploaded files under a key until they are used.
 */
@Component
public class UploadService
{
    private final Map<String, FileItem> files = new ConcurrentHashMap<>();

    /**
     * Сохраняет загруженный файл и возвращает его ключ
     */
    public String add(FileItem item)
    {
        String key = UUID.randomUUID().toString();
        files.put(key, item);
        return key;
    }

    public FileItem get(String key)
    {
        return files.get(key);
    }
}
