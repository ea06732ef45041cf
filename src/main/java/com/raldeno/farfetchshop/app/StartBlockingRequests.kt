/*
 * Prepares the user, then fetches and persists the country property, before launching three child
 * coroutines in the receiver scope.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.appservice.common.jurisdiction
import com.raldeno.farfetchshop.legal.LegalPopupManager
import com.raldeno.farfetchshop.openingvideo.manager.OpeningMediaManager
import com.raldeno.pandakit.repos.featureToggleRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.startBlockingRequests(): Job {
    prepareUserOnColdStart()

    val countryProperty = jurisdiction.fetchCountryProperty(AppLauncher.currentCountryId(), false)
    jurisdiction.persistCountryProperty(countryProperty)

    launch {
        OpeningMediaManager.run { fetchOpeningMedias() }
    }

    launch {
        LegalPopupManager.run { fetchLegalNotification() }
    }

    // Only the feature-toggle fetch is returned for callers to await; the other two launches run
    // without being awaited here.
    return launch {
        featureToggleRepo.fetchAllToggles()
    }
}
