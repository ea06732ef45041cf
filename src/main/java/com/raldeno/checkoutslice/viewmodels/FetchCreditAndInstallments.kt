package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.payment.Installment
import com.raldeno.checkoutslice.repos.PaymentRepository

class FetchCreditAndInstallments(private val repository: PaymentRepository) {

    // The credit balance is loaded first, then the installments are fetched and returned.
    suspend operator fun invoke(): List<Installment>? {
        // The balance result is discarded; if this call throws, installments are never fetched.
        repository.fetchCreditBalance()
        return repository.fetchHuaBeiInstallments()
    }
}
