/*
 * Fetches the payment methods for a shipping country code by delegating straight to the payment
 * repository.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.checkoutslice.repos.PaymentRepository

internal suspend fun loadPaymentMethods(
    paymentRepository: PaymentRepository,
    shippingCountryCode: String,
): List<PaymentMethod> =
    paymentRepository.fetchPaymentMethods(shippingCountryCode)
