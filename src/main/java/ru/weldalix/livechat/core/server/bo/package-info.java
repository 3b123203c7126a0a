/**
 * Makes parameters in this package non-null by default, unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.core.server.bo;

import javax.annotation.ParametersAreNonnullByDefault;
