/**
 * Marks parameters in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.admin.client.settings.chat.commands;

import javax.annotation.ParametersAreNonnullByDefault;
