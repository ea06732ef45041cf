/*
 * Reads and writes a user's favourite-designer preferences by gender through the shared
 * accountRepo, and turns on the recommendations and recently-viewed flags. Reads turn the held
 * preference list into a gender-to-ids map with toGenderMap. Writes turn the gender into a code
 * with toPreferenceCode and do nothing when there is none.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.UserPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class PreferenceRepository {

    /**
     * Uses only the preferences accountRepo already holds and never fetches; when nothing is held
     * the map is empty.
     */
    public val preferencesByGender: Map<GenderType, List<String>>
        get() = accountRepo.getPreferences()?.toGenderMap.orEmpty()

    public suspend fun updateDesignerPreferences(
        gender: GenderType,
        ids: Set<String>
    ) {
        // UNISEX has no preference code, so adding ids for it does nothing.
        gender
            .toPreferenceCode
            ?.let { code ->
                accountRepo.addPreference(code, ids)
            }
    }

    public suspend fun fetchFavouriteDesigners(): Map<GenderType, List<String>> {
        val preferences =
            if (accountRepo.user?.let { it.username.isNullOrBlank() } == true) {
                accountRepo.getPreferences()
            } else {
                accountRepo.getPreferences().orEmpty().ifEmpty {
                    accountRepo.fetchPreferences()
                }
            }
        return preferences?.toGenderMap.orEmpty()
    }

    public suspend fun removeDesignerPreferences(
        gender: GenderType,
        ids: Set<String>
    ) {
        // As with adding, UNISEX yields no code and nothing is removed.
        gender
            .toPreferenceCode
            ?.let { code ->
                accountRepo.removePreference(code, ids)
            }
    }

    public suspend fun updateRecommendationAndRecentlyViewedPreference() {
        withContext(Dispatchers.IO) {
            // Each flag is written only when it doesn't already read as true. The list is fetched
            // afterwards either way, so the held copy reflects the writes.
            if (!isRecommendationsEnabled()) {
                accountRepo.updatePreference(UserPreference.Code.RECOMMENDATIONS, setOf("True"))
            }
            if (!isRecentlyViewedEnabled()) {
                accountRepo.updatePreference(UserPreference.Code.RECENTLY_VIEWED, setOf("True"))
            }
            accountRepo.fetchPreferences()
        }
    }

    // Statics: Utilities

    public companion object {
        public fun isRecommendationsEnabled(): Boolean =
            UserPreference.Code.RECOMMENDATIONS.isEnabled()

        public fun isRecentlyViewedEnabled(): Boolean =
            UserPreference.Code.RECENTLY_VIEWED.isEnabled()
    }
}
