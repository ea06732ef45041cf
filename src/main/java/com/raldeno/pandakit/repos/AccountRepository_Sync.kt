/*
 * Refreshes the current account's profile and benefits, using the guest sync when there is no
 * username.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appservice.user.AccountRepository
import com.raldeno.appservice.user.syncGuestProfileAndBenefits
import com.raldeno.appservice.user.syncUserProfileAndBenefits

/**
 * Returns null without syncing when no user is signed in. A null or blank username counts as a
 * guest.
 */
suspend fun AccountRepository.syncProfileAndBenefits(bypassUserCache: Boolean = true): Unit? =
    user?.let {
        if (it.username.isNullOrBlank()) syncGuestProfileAndBenefits(bypassUserCache)
        else syncUserProfileAndBenefits(bypassUserCache)
    }
