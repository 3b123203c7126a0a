/**
 * Treats every parameter in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.commands;

import javax.annotation.ParametersAreNonnullByDefault;
