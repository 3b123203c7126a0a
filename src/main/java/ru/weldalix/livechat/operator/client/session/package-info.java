/**
 * Marks parameters in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.operator.client.session;

import javax.annotation.ParametersAreNonnullByDefault;
