/**
 * Every parameter in this package is treated as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.chat.client.content.dialog;

import javax.annotation.ParametersAreNonnullByDefault;
