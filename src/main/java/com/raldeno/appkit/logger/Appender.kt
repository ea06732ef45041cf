/*
 * Functional interface taking each LogEvent passed to it, so lambdas can implement it.
 */
package com.raldeno.appkit.logger

fun interface Appender {
    fun append(event: LogEvent)
}
