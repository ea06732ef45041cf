/*
 * Logs any uncaught exception from coroutines whose context holds this element, tagged as a Main
 * ViewModel refresh failure.
 */
package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.appkit.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Refresh error handler
 */
internal class RefreshExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Only logs: nothing is rethrown and the context is unused.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error("Main ViewModel refresh with error", exception)
    }
}
