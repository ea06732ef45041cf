/*
 * Returns the given user's saved payment tokens from the payment repository, passing a null result
 * through unchanged.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.payment.PaymentToken
import com.raldeno.checkoutslice.repos.PaymentRepository

suspend fun fetchPaymentTokens(repository: PaymentRepository, userId: String): List<PaymentToken>? {
    return repository.fetchUserPaymentTokens(userId)
}
