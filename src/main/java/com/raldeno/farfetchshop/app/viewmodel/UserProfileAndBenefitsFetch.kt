package com.raldeno.farfetchshop.app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the follow-up loads in parallel once the user profile and benefits are fetched
 */
internal suspend fun CoroutineScope.onUserProfileAndBenefitsDidFetch(model: MainViewModel) {
    // Each load runs in its own child coroutine, so the three run concurrently, not one after
    // another.
    launch { ProfilePreferencesFetch()() }
    launch { SpendLevelRefresh(model)() }
    launch { ProfileBrandsFetch(model)() }
}
