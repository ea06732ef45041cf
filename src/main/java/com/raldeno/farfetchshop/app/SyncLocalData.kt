package com.raldeno.farfetchshop.app

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.pandakit.repos.syncProfileAndBenefits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sync data such as personal details and Jurisdiction
 *
 * @return the fetched country property, which is also persisted.
 */
suspend fun CoroutineScope.syncLocalData(): CountryProperty? {
    // This child is not awaited. The country property can be returned before the profile sync
    // finishes.
    launch {
        // Sync profile and benefits, inherit current scope
        accountRepo.syncProfileAndBenefits(true)
    }

    val countryProperty = jurisdiction.fetchCountryProperty(AppLauncher.currentCountryId(), true)
    // The value is persisted before it is returned, so stored state matches what the caller
    // receives.
    jurisdiction.persistCountryProperty(countryProperty)
    return countryProperty
}
