/*
 * Loads the on/off state of every Feature key from FeatureToggleService and keeps the result both
 * in memory and in KeyValueStore. isFeatureEnabled reads the in-memory list first and falls back
 * to the stored copy, so toggles from an earlier run apply before fetchAllToggles succeeds.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.featuretoggle.FeatureToggle
import com.raldeno.appservice.featuretoggle.FeatureToggleService
import com.raldeno.pandakit.utils.Feature

class FeatureToggleRepository internal constructor(
    private val service: FeatureToggleService = ApiClient.retrofit.create(FeatureToggleService::class.java)
) {
    var cachedToggles: List<FeatureToggle>? = null

    private var KeyValueStore.cachedStormFeatureToggles by KeyValueStoreDelegate<List<FeatureToggle>>()

    suspend fun fetchAllToggles() {
        try {
            // Keys are sent as one comma-separated string; on failure, both copies keep their
            // previous values.
            cachedToggles = service.fetchFeatureToggles(
                featureKeys = Feature.values().map { it.key }.joinToString(",") ,
                correlationId = appConfig.correlationId,
                countryCode = jurisdiction.countryCode
            )
            KeyValueStore.cachedStormFeatureToggles = cachedToggles
        } catch (exception: Exception) {
            Logger.error("Failed to fetch all toggles", exception)
        }
    }

    fun isFeatureEnabled(feature: Feature): Boolean {
        // A key match ignores case, and an unknown feature or an absent toggle list counts as
        // disabled.
        return (cachedToggles ?: KeyValueStore.cachedStormFeatureToggles)?.firstOrNull { item ->
            item.featureKey.equals(feature.key, ignoreCase = true)
        }?.isActive ?: false
    }
}
