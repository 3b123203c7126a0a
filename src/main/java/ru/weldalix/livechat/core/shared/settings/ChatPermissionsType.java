package ru.weldalix.livechat.core.shared.settings;

/**
 * Права текущего пользователя в онлайн чате
 */
public enum ChatPermissionsType
{
    /**
     * Онлайн чат недоступен
     */
    NONE,
    /**
     * Оператор: сотрудник команды поддержки, отвечает на вопросы
     */
    SUPPORT,
    /**
     * Пользователь системы, который может обратиться в поддержку
     */
    USER
}
