/**
 * Marks parameters in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.chat.client.widgets;

import javax.annotation.ParametersAreNonnullByDefault;
