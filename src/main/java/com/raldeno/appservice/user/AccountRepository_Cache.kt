/*
 * Refreshes the guest or user profile together with its benefits, saves the result and posts
 * onUserProfileAndBenefitsDidFetch. With forceFetch false the cached user is reused when there is
 * one, but benefits are always fetched again.
 */
package com.raldeno.appservice.user

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.common.accountRepo
import kotlinx.coroutines.coroutineScope

suspend fun AccountRepository.syncGuestProfileAndBenefits(forceFetch: Boolean = true) {
    coroutineScope {
        // The cached user is read from the shared accountRepo instance, not from the receiver.
        val cachedUser = accountRepo.user
        val user = if (forceFetch || cachedUser == null) fetchGuest() else cachedUser
        val benefits = fetchGuestBenefits(user.id)
        user.benefits = benefits

        saveUser(user)
        EventBus.post(AccountEvent::class) { it.onUserProfileAndBenefitsDidFetch() }
    }
}

suspend fun AccountRepository.syncUserProfileAndBenefits(forceFetch: Boolean = true) {
    coroutineScope {
        val cachedUser = accountRepo.user
        val user = if (forceFetch || cachedUser == null) fetchUser() else cachedUser
        val benefits = fetchBenefits()
        user.benefits = benefits

        saveUser(user)
        EventBus.post(AccountEvent::class) { it.onUserProfileAndBenefitsDidFetch() }
    }
}
