/**
 * Makes method parameters in this package non-null by default for nullness-checking tools.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.admin.client;

import javax.annotation.ParametersAreNonnullByDefault;
