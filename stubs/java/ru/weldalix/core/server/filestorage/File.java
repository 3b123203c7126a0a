package ru.weldalix.core.server.filestorage;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.apache.commons.fileupload.FileItem;
import org.hibernate.annotations.Proxy;

import ru.weldalix.core.server.bo.AbstractCasedBO;
import ru.weldalix.core.server.objectloader.UUIDPrefix;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;

/**
 * Stand-in of the host platform: a stored file attached to an object (source) under a relation.
 */
@Entity
@Table(name = "tbl_file")
@Proxy(lazy = false)
@UUIDPrefix("file")
@Metaclass(id = "file", title = @LStr("Файл"))
public class File extends AbstractCasedBO
{
    @Column(name = "source")
    private String source;

    @Column(name = "relation")
    private String relation;

    @Column(name = "file_name")
    private String fileName;

    @Column(name = "mime_type")
    private String mimeType;

    @Lob
    @Column(name = "content")
    private byte[] content;

    public byte[] getContent()
    {
        return content;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    @Override
    public String getPrefixLoaderUUIDPrefix()
    {
        return "file";
    }

    public String getRelation()
    {
        return relation;
    }

    public String getSource()
    {
        return source;
    }

    /**
     * Берёт содержимое, имя и тип из загруженного файла
     */
    public void setContent(FileItem item)
    {
        try
        {
            content = item.get();
            fileName = item.getName();
            mimeType = item.getContentType();
        }
        catch (RuntimeException e)
        {
            throw new UncheckedIOException(new IOException(e));
        }
    }

    @Override
    protected String getMetaClassId()
    {
        return "file";
    }
}
