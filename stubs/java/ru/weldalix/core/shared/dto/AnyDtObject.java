package ru.weldalix.core.shared.dto;

/**
 * Stand-in of the host platform: an object of no particular class, which the host puts where a
 * value stands for any object rather than a real one. The stand-in makes none.
 */
public class AnyDtObject extends SimpleDtObject
{
}
