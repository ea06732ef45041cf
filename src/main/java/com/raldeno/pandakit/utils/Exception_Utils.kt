/*
 * Runs the block for any exception except a CancellationException.
 */
package com.raldeno.pandakit.utils

import java.util.concurrent.CancellationException

inline fun ignoreCancellationException(ex: Exception, crossinline block: () -> Unit) {
    if (ex !is CancellationException) {
        block()
    }
}
