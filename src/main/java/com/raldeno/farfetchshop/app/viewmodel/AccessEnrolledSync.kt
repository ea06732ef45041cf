package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.repos.syncProfileAndBenefits

/**
 * Syncs profile and benefits after the user enrolls to access, logging any failure.
 */
internal class AccessEnrolledSync {

    suspend operator fun invoke() {
        try {
            accountRepo.syncProfileAndBenefits()
        } catch (e: Exception) {
            Logger.error("Failed to sync profile and benefits on access enrolled", e)
        }
    }
}
