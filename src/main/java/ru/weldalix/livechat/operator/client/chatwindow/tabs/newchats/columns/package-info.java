/**
 * Marks parameters in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.columns;

import javax.annotation.ParametersAreNonnullByDefault;
