/**
 * Treats parameters in this package as non-null by default.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.admin.client.settings.chat;

import javax.annotation.ParametersAreNonnullByDefault;
