package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.repos.syncProfileAndBenefits

/**
 * Syncs profile and benefits after a country change.
 */
internal class CountryChangeSync {

    suspend operator fun invoke() {
        // Passes force = false explicitly, while AccessEnrolledSync leaves force to its default.
        accountRepo.syncProfileAndBenefits(force = false)
    }
}
