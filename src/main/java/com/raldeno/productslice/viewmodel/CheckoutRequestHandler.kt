/*
 * A function object that, given a CheckoutEvent, asks it to check out the one stored item and
 * sends the outcome to the view model through CheckoutResultCallback.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.pandakit.events.CheckoutEvent

internal class CheckoutRequestHandler(
    private val item: CheckoutRequest.Item,
    private val viewModel: ProductDetailViewModel
) : (CheckoutEvent) -> Unit {

    override fun invoke(event: CheckoutEvent) {
        event.requestCheckout(
            CheckoutEvent.Source.PDP,
            null,
            items = listOf(item),
            callback = CheckoutResultCallback(viewModel)
        )
    }
}
