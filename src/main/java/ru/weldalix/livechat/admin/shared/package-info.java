/**
 * Makes every method parameter in this package non-null by default.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.admin.shared;

import javax.annotation.ParametersAreNonnullByDefault;
