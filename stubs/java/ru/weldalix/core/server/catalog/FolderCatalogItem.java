package ru.weldalix.core.server.catalog;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Proxy;

import ru.weldalix.core.server.objectloader.UUIDPrefix;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;

/**
 * Stand-in of the host platform: a folder that objects are put in.
 */
@Entity
@Table(name = "tbl_folder")
@Proxy(lazy = false)
@UUIDPrefix("folder")
@Metaclass(id = "folder", title = @LStr("Папка"))
public class FolderCatalogItem extends CatalogItem<FolderCatalogItem>
{
    @Override
    public String getPrefixLoaderUUIDPrefix()
    {
        return "folder";
    }
}
