/**
 * Makes every method parameter in this package non-null by default.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.chat.client;

import javax.annotation.ParametersAreNonnullByDefault;
