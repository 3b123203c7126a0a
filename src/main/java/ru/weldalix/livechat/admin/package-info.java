/**
 * Declares parameters across this package non-null by default for static analysis.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.admin;

import javax.annotation.ParametersAreNonnullByDefault;
