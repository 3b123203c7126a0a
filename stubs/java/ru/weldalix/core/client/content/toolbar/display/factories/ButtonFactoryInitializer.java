package ru.weldalix.core.client.content.toolbar.display.factories;

import com.google.inject.Singleton;

/**
 * Stand-in of the host platform: registers the host's own toolbar buttons before the modules add
 * theirs. The stand-in's buttons need no registration.
 */
@Singleton
public class ButtonFactoryInitializer
{
}
