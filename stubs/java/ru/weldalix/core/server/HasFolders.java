package ru.weldalix.core.server;

import java.util.Set;

import ru.weldalix.core.server.catalog.FolderCatalogItem;

/**
 * Stand-in of the host platform: an object kept in folders.
 */
public interface HasFolders
{
    Set<FolderCatalogItem> getFolders();
}
