/**
 * Method parameters in this package are treated as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.livechat.core.server.export;

import javax.annotation.ParametersAreNonnullByDefault;
