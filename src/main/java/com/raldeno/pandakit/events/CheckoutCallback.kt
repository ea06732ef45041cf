package com.raldeno.pandakit.events

import com.raldeno.appkit.common.Result
import com.raldeno.appservice.checkout.CheckoutOrder

/**
 * Callback when checkout complete
 */
interface CheckoutCallback {
    /**
     * when checkout success
     */
    fun onSuccess(checkoutOrder: CheckoutOrder?)

    /**
     * @param result the checkout result
     */
    fun onResult(result: Result<CheckoutOrder>)
}
