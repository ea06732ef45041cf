/*
 * Coroutine exception handler for the default-tab recommendation load. It logs the failure and
 * then publishes it as a Failure result on the view model's recommendations state, so anything
 * observing that state sees the error.
 */
package com.raldeno.categoryslice.viewmodel

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registered under the handler key so that a coroutine context containing it routes uncaught
 * exceptions here.
 */
internal class DefaultTabErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: CategoryPageViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error(message = "Load default tab recommendation error", exception = exception)
        // The Throwable is wrapped in a new Exception that has it as the cause.
        model.recommendationsState.value =
            Result.Failure(
                "Load default tab recommendation error",
                exception = Exception(exception)
            )
    }
}
