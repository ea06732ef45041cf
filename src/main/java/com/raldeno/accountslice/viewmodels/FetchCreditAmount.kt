package com.raldeno.accountslice.viewmodels

import com.raldeno.accountslice.models.Wallet

/**
 * Obtains the amount of available credits available to the currently logged in user, and updates [AccountViewModel.creditHeadItem].
 */
internal suspend fun AccountViewModel.fetchCreditAmount() {
    // Overwritten on every call, and the first argument is always null here.
    creditHeadItem.value =
        Wallet.HeadItem.Data(null, creditRepo.fetchCreditValue())
}
