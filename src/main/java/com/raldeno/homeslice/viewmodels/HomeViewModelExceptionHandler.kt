/*
 * A coroutine exception handler that only logs each exception it receives, with a fixed message,
 * and does not rethrow it.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The caller supplies the key; passing CoroutineExceptionHandler.Key lets coroutines find this
 * element as their exception handler.
 */
public class HomeViewModelExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error("Prepare Brand story revamp widget in home page error.", exception)
    }
}
