/*
 * Reports a failed order creation to a checkout callback by wrapping the stored exception in a
 * Result.Failure.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.Result
import com.raldeno.checkoutslice.utils.checkoutErrorMessage
import com.raldeno.pandakit.events.CheckoutCallback

class NotifyOrderCreateError(private val callback: CheckoutCallback, private val exception: Exception) {

    suspend operator fun invoke() {
        // The failure text comes from the checkoutErrorMessage extension, not from the exception's
        // own message.
        callback.onResult(Result.Failure(exception.checkoutErrorMessage))
    }
}
