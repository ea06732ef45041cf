/*
 * Keeps the user's favourite brands as a gender-to-brand-ids map in a state flow, seeded from the
 * account preferences at construction. Adding and removing only forward to accountRepo and leave
 * the state untouched. The state changes only through updateFromPreferences or
 * updateBrandPreference, and each of them rebuilds the whole map.
 */
package com.raldeno.pandakit.favourite

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.UserPreference
import com.raldeno.pandakit.repos.brandPrefCodes
import com.raldeno.pandakit.repos.toGenderMap
import com.raldeno.pandakit.repos.toPreferenceCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FavouriteBrandsRepository {

    private val favouriteBrandsState = MutableStateFlow(
        (accountRepo.getPreferences() ?: emptyList()).toGenderMap
    )

    val mutex = Mutex()

    suspend fun addFavouriteBrands(gender: GenderType, brandIds: Set<String>) {
        // A gender with no preference code is skipped without any call.
        gender.toPreferenceCode?.let { preferenceCode ->
            accountRepo.addPreference(preferenceCode, brandIds)
        }
    }

    /**
     * Because it is a StateFlow, new collectors receive the current map at once.
     */
    fun getFavouriteBrandsState(): Flow<Map<GenderType, List<String>>> = favouriteBrandsState


    fun updateFromPreferences(preferences: List<UserPreference>) {
        favouriteBrandsState.value = preferences.toGenderMap
    }

    suspend fun removeFavouriteBrands(gender: GenderType, brandIds: Set<String>) {
        gender.toPreferenceCode?.let { preferenceCode ->
            accountRepo.removePreference(preferenceCode, brandIds)
        }
    }

    suspend fun updateBrandPreference(preference: UserPreference) {
        // Serialises the read of accountRepo's preferences with the state write, so concurrent
        // updates apply in lock order.
        mutex.withLock {
            // Only brand preference codes trigger a refresh. The passed preference's own values
            // are not used; the full list is re-read from accountRepo, and null counts as empty.
            if (brandPrefCodes.contains(preference.code)) {
                (accountRepo.getPreferences() ?: emptyList()).toGenderMap.let {
                    favouriteBrandsState.value = it
                }
            }
        }
    }
}
