/**
 * Method parameters across this package default to non-null unless marked otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.operator.client.user;

import javax.annotation.ParametersAreNonnullByDefault;
