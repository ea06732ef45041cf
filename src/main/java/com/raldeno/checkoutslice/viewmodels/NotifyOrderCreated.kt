/*
 * Reports a created order to a checkout callback, then moves the top fragment's navigator to the
 * checkout route.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.pandakit.events.CheckoutCallback

class NotifyOrderCreated(private val callback: CheckoutCallback, private val order: CheckoutOrder) {

    suspend operator fun invoke() {
        // The callback runs before navigation, so it is notified even when navigation cannot
        // happen.
        callback.onResult(Result.Success(order))
        // The ?. chain skips navigation without error when there is no top fragment or it has no
        // navigator.
        Navigator.getTopFragment()?.navigator?.navigate("checkout")
    }
}
