/*
 * Serves as a coroutine exception handler for fetching return options: a failure is logged and
 * downgraded instead of being surfaced as an error.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.orderslice.models.ItemReturnOptionData
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ItemCourierPickupExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val data: ItemReturnOptionData,
    private val model: OrderDetailViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error("Fetch order return options fails", exception)
        data.isCourierPickupOptionSupported = false
        // Posted as Success, not Failure, so observers still receive the data, with courier pickup
        // switched off by the line above.
        model.itemReturnOptionResult.value = Event(Result.Success(data))
    }
}
