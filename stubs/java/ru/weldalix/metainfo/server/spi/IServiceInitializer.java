package ru.weldalix.metainfo.server.spi;

/**
 * Stand-in of the host platform: a step of a service's start.
 */
public interface IServiceInitializer<S>
{
    void initialize(S service);
}
