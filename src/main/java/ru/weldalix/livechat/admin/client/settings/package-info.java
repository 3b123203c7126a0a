/**
 * Sets a package-wide default: method parameters here are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.admin.client.settings;

import javax.annotation.ParametersAreNonnullByDefault;
