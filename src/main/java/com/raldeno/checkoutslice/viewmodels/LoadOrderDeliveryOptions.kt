/*
 * Triggers loading of delivery options for one order, identified by its checkoutId.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.checkoutslice.repos.CheckoutRepository

class LoadOrderDeliveryOptions(private val repository: CheckoutRepository, private val order: CheckoutOrder) {

    /**
     * Returns Unit, so the loaded options are not handed back by this call.
     */
    suspend operator fun invoke() {
        repository.loadDeliveryOptions(order.checkoutId)
    }
}
