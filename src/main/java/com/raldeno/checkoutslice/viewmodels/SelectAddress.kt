/*
 * Updates the shipping address, tracks the selection, then refreshes checkout data, sending any
 * exception to postCheckoutError.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.address.Address
import kotlinx.coroutines.CoroutineScope

internal suspend fun CheckoutViewModel.selectAddress(scope: CoroutineScope, address: Address) {
    try {
        // A null id throws here, so nothing is tracked or refreshed.
        checkoutRepository.updateShippingAddress(address.id!!)
        trackAddressSelection(address)
        refreshCheckoutData(checkoutRepository, paymentRepository, scope)
    } catch (e: Exception) {
        postCheckoutError(e)
    }
}
