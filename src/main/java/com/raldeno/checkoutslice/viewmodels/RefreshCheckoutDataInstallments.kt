/*
 * Refreshes the credit balance first and then returns the HuaBei installments, and the balance
 * call's own result is not used.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.payment.Installment
import com.raldeno.checkoutslice.repos.PaymentRepository

suspend fun fetchInstallments(repository: PaymentRepository): List<Installment>? {
    repository.fetchCreditBalance()
    return repository.fetchHuaBeiInstallments()
}
