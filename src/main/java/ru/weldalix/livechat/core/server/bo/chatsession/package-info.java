/**
 * Method parameters in this package count as non-null unless marked otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.core.server.bo.chatsession;

import javax.annotation.ParametersAreNonnullByDefault;
