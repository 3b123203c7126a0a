/**
 * Treats method parameters in this package as non-null by default, per JSR-305.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.chat.server.dispatch;

import javax.annotation.ParametersAreNonnullByDefault;
