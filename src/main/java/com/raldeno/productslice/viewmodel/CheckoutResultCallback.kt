/*
 * Receives checkout outcomes for ProductDetailViewModel. onSuccess only logs, while onResult
 * publishes the result as an Event and may reload basic info.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.pandakit.events.CheckoutCallback

internal class CheckoutResultCallback(val viewModel: ProductDetailViewModel) : CheckoutCallback {
    override fun onSuccess(checkoutOrder: CheckoutOrder?) {
        Logger.debug("Payment success - PDP")
    }

    override fun onResult(result: Result<CheckoutOrder>) {
        Logger.debug("Order Created")
        viewModel.mutableCheckoutOrderResult.value = Event(result)
        // Only when an item was pending does it clear that item and reload basic info. With
        // nothing pending, no reload happens.
        if (viewModel.pendingCheckoutItem != null) {
            viewModel.pendingCheckoutItem = null
            viewModel.refreshBasicInfo()
        }
    }
}
