/**
 * Parameters in this package's action classes count as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.operator.shared.dispatch;

import javax.annotation.ParametersAreNonnullByDefault;
