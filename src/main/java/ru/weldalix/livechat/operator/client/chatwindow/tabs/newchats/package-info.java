/**
 * Treats every parameter in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats;

import javax.annotation.ParametersAreNonnullByDefault;
