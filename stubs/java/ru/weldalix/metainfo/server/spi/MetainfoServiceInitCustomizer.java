package ru.weldalix.metainfo.server.spi;

import java.util.List;

/**
 * Stand-in of the host platform: lets a module add steps to the metainfo service's start.
 */
public interface MetainfoServiceInitCustomizer
{
    void customizeInitializers(List<IServiceInitializer<MetainfoServiceBean>> initializers);
}
