/** Stand-in of the host platform: how an attribute is required. */
package ru.weldalix.metainfo.server.annotations;

public enum RequireType
{
    NONE,
    SYSTEM_REQUIRED
}
