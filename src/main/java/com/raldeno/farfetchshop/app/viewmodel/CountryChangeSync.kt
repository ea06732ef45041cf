package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.repos.syncProfileAndBenefits

/**
 * Syncs profile and benefits after a country change.
 */
internal class CountryChangeSync {

    suspend operator fun invoke() {
        // Passes false explicitly, while AccessEnrolledSync leaves the flag to its default.
        accountRepo.syncProfileAndBenefits(bypassUserCache = false)
    }
}
