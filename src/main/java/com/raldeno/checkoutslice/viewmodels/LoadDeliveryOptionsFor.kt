/*
 * Triggers the repository's delivery-option load for a pid and returns nothing to the caller.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.checkoutslice.repos.CheckoutRepository

internal suspend fun loadDeliveryOptionsFor(checkoutRepository: CheckoutRepository, pid: String) {
    checkoutRepository.loadDeliveryOptions(pid)
}
