/*
 * Storable log severities, each with a numeric priority rising from VERBOSE at 2 to ERROR at 6.
 */
package com.raldeno.appkit.logger

import com.raldeno.appkit.store.Storable

enum class LogLevel : Storable {
    VERBOSE, DEBUG, INFO, WARN, ERROR;

    internal val priority
        get() = when (this) {
            VERBOSE -> 2
            DEBUG -> 3
            INFO -> 4
            WARN -> 5
            ERROR -> 6
        }
}
