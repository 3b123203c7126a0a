/**
 * Marks every parameter in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.core.server.rest;

import javax.annotation.ParametersAreNonnullByDefault;
