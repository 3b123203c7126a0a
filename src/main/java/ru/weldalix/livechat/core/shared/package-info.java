/**
 * Parameters in this shared package are treated as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.core.shared;

import javax.annotation.ParametersAreNonnullByDefault;
