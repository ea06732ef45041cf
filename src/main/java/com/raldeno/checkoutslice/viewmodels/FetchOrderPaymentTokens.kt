/*
 * Fetches the user's saved payment tokens for one checkout order, looked up by its checkoutId.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.payment.PaymentToken
import com.raldeno.checkoutslice.repos.PaymentRepository

class FetchOrderPaymentTokens(private val repository: PaymentRepository, private val order: CheckoutOrder) {

    /**
     * A null result from the repository is passed straight through, so callers must handle null as
     * well as an empty list.
     */
    suspend operator fun invoke(): List<PaymentToken>? =
        repository.fetchUserPaymentTokens(order.checkoutId)
}
