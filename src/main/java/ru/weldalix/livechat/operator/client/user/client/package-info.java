/**
 * Parameters in this package are treated as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.operator.client.user.client;

import javax.annotation.ParametersAreNonnullByDefault;
