/*
 * Fetches the payment methods available for one checkout order, looked up in the payment
 * repository by the order's checkoutId.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.checkoutslice.repos.PaymentRepository

class FetchOrderPaymentMethods(private val repository: PaymentRepository, private val order: CheckoutOrder) {

    /**
     * The repository's list is returned unchanged; nothing is filtered or cached here.
     */
    suspend operator fun invoke(): List<PaymentMethod> =
        repository.fetchPaymentMethods(order.checkoutId)
}
