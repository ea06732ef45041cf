/*
 * Asks the checkout repository to update the tags of one order, identified by its checkoutId.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.checkoutslice.repos.CheckoutRepository

class UpdateOrderTags(private val repository: CheckoutRepository, private val order: CheckoutOrder) {

    /**
     * There is no try/catch, so any exception from the repository reaches the caller.
     */
    suspend operator fun invoke() {
        repository.updateOrderTags(order.checkoutId)
    }
}
