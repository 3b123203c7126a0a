package ru.weldalix.core.shared.utils;

/**
 * Stand-in of the host platform: what a module is started with to hold up the page until its
 * asynchronous start is done. The stand-in page waits for nothing.
 */
public class ReadyState
{
}
