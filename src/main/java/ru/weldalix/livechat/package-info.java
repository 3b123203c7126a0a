/**
 * Applies the non-null parameter default to every type in this package.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat;

import javax.annotation.ParametersAreNonnullByDefault;
