/*
 * After a payment, waits two seconds and then syncs the account's profile and benefits, logging
 * any failure instead of throwing it.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.repos.syncProfileAndBenefits

import kotlinx.coroutines.delay

internal suspend fun updatePaymentResult() {
    delay(2000)
    // The delay sits outside the try, so cancellation during the wait propagates instead of being
    // logged.
    try {
        val account = accountRepo
        account.syncProfileAndBenefits()
    } catch (e: Exception) {
        Logger.error("fetch user profile after payment fails", e)
    }
}
