/*
 * Turns a suspend function into a plain callback that launches coroutines in the given scope, and
 * each returned lambda keeps its own job state.
 */
package com.raldeno.appkit.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each call cancels the pending job and restarts the wait. With a 300 ms delay, calls at 0, 100
 * and 200 ms give one call at 500 ms with the last value.
 */
fun <T> debounce(
    delayMillis: Long = 300L,
    coroutineScope: CoroutineScope,
    destinationFunction: suspend (T) -> Unit
): (T) -> Unit {
    var debounceJob: Job? = null
    return { param: T ->
        debounceJob?.cancel()
        debounceJob = coroutineScope.launch {
            delay(delayMillis)
            destinationFunction(param)
        }
    }
}

fun <T> throttle(
    intervalMillis: Long = 300L,
    coroutineScope: CoroutineScope,
    trailingDelayMillis: Long? = null,
    destinationFunction: suspend (T) -> Unit
): (T) -> Unit {
    var throttleJob: Job? = null
    var latestValue: T? = null

    return { param: T ->
        latestValue = param
        // A job starts only when none is active. Calls in the meantime only update latestValue,
        // which the job reads after the interval, and trailingDelayMillis keeps the job active for
        // longer.
        if (throttleJob == null || throttleJob?.isCompleted == true) {
            throttleJob = coroutineScope.launch {
                delay(intervalMillis)
                destinationFunction(latestValue as T)
                trailingDelayMillis?.let {
                    delay(it)
                }
            }
        }
    }
}
