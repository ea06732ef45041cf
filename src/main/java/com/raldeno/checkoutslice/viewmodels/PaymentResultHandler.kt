/*
 * Routes the payment SDK callback into the checkout view model. An error clears the in-progress
 * flag and goes to exception handling, while a result from any channel except AMS is checked
 * there.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.checkout.ChargeOrder
import com.raldeno.paymentsdk.PaymentChannel
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentResult

import kotlinx.coroutines.CoroutineScope

fun handlePaymentResult(
    scope: CoroutineScope,
    model: CheckoutViewModel,
    order: ChargeOrder,
    channel: PaymentChannel,
    result: PaymentResult?,
    e: PaymentException?
) {
    // When there is no error and the channel is AMS, nothing runs here and paymentInProgress stays
    // as it was.
    if (e != null) {
        model.paymentInProgress = false
        model.handlePaymentException(e, order.id)
    } else if (channel != PaymentChannel.AMS) {
        model.paymentInProgress = false
        model.checkPaymentResult(channel, false, result)
    }
}
