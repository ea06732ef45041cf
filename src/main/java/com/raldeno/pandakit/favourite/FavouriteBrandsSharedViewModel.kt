/*
 * Exposes the user's favourite brands as a state flow and lets the UI add or remove one brand for
 * a given gender. A change first checks for a user with a non-blank username. Without one it opens
 * login and changes nothing. Otherwise a coroutine calls the repository and then the tracking
 * hook. On any exception it publishes a localized error message, which stays until clearError
 * resets it to null.
 */
package com.raldeno.pandakit.favourite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.R
import com.raldeno.pandakit.utils.login
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class FavouriteBrandsSharedViewModel internal constructor(
    private val favouriteBrandsRepo: FavouriteBrandsRepository
) : ViewModel() {

    /**
     * The repository flow keeps running for 5000 ms after the last collector leaves, so a quick
     * resubscribe reuses it. Before the first emission, collectors see an empty map.
     */
    val favouriteBrands = favouriteBrandsRepo.getFavouriteBrandsState().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyMap(),
    )

    private val mutableErrorMessage = MutableStateFlow<String?>(null)
    /**
     * Exposed as a read-only Flow so only this class writes it; null means there is no error to
     * show.
     */
    val errorMessage: Flow<String?> = mutableErrorMessage

    fun trackFavouriteBrand(brandId: String, isFavorite: Boolean) {
        // Advised by FavouriteBrandsAspect.trackFavourite
    }

    fun clearError() {
        mutableErrorMessage.value = null
    }

    fun modifyFavouriteBrand(
        brandId: String,
        genderType: GenderType,
        isFavorite: Boolean
    ) {
        // FavouriteBrandsAspect.captureTrackingId runs before this method, so before the login
        // check: it happens even when the user is sent to login instead.
        val currentUser = accountRepo.user
        // isNullOrBlank covers both a missing user and a username that is empty or only
        // whitespace.
        if (currentUser?.username.isNullOrBlank()) {
            Navigator.current.login()
            return
        } else {
            viewModelScope.launch {
                try {
                    if (isFavorite) {
                        favouriteBrandsRepo.addFavouriteBrands(genderType, setOf(brandId))
                    } else {
                        favouriteBrandsRepo.removeFavouriteBrands(genderType, setOf(brandId))
                    }
                    // Only reached when the repository call returned without throwing, so a failed
                    // change is never tracked.
                    trackFavouriteBrand(brandId, isFavorite)
                } catch (e: Exception) {
                    val errorMessageId = if (isFavorite) {
                        R.string.pandakit_error_add_favorite_designer
                    } else {
                        R.string.pandakit_error_remove_favorite_designer
                    }
                    // Overwrites any earlier message, so a second failure replaces the first one.
                    mutableErrorMessage.value = errorMessageId.localizedString()

                    Logger.error("Modify brand favourite status error", e)
                }
            }
        }
    }
}
