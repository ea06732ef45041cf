/*
 * Logs any uncaught exception from coroutines whose context holds this element, tagged as a Main
 * ViewModel background load failure.
 */
package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.appkit.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Background load error handler
 */
internal class BackgroundLoadExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Only logs: the exception is not rethrown and the context is not used.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error("Main ViewModel background load with error", exception)
    }
}
