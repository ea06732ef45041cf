/*
 * Syncs profile and benefits only for users who are not active affiliates.
 */
package com.raldeno.accountslice.viewmodels

import com.raldeno.appservice.affiliate.AffiliateProfile
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.repos.syncProfileAndBenefits

/**
 * Refresh affiliate
 */
internal suspend fun refreshAffiliate() {
    accountRepo.apply {
        // A missing user, affiliate or status counts as not an affiliate, so the sync runs.
        val isAffiliate = user?.affiliate?.status?.let {
            it !in listOf(
                AffiliateProfile.Status.NOT_ENROLLED,
                AffiliateProfile.Status.INACTIVE
            )
        } ?: false
        if (!isAffiliate) {
            syncProfileAndBenefits()
        }
    }
}
