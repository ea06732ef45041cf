/*
 * Holds the favorite-designer screen state. On creation, and again whenever an account preference
 * update arrives through the event bus, it fetches the preference brands and the recommended
 * brands for woman, man and kid concurrently. It then publishes the repository's per-gender
 * favorites map along with a one-shot status event. Removing a designer changes the repository and
 * republishes its map right away, with no network call. Registration in init is paired with
 * unregistration in onCleared.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.models.FavoriteDesignerUIModel
import com.raldeno.accountslice.repos.FavoriteDesignerRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.UserPreference
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class FavoriteDesignerViewModel(private val favoriteDesignerRepository: FavoriteDesignerRepository) : ViewModel(),
    AccountEvent {
    val favoriteDesignerResult by lazy {
        MutableLiveData<Event<Result<Unit>>>()
    }

    val favoriteDesigner by lazy {
        MutableLiveData<Map<GenderType, List<FavoriteDesignerUIModel>>>()
    }

    init {
        EventBus.register(AccountEvent::class, this)
        fetchFavoriteDesigner()
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(AccountEvent::class, this)
    }

    /**
     * Runs synchronously on the caller's thread and emits no status event, unlike the fetch.
     */
    fun updateFavoriteDesigner(genderType: GenderType, brandId: String) {
        favoriteDesignerRepository.removeFavoriteDesigner(genderType, brandId)
        favoriteDesigner.value = favoriteDesignerRepository.getFavoriteDesigners()
    }

    fun fetchFavoriteDesigner() {
        viewModelScope.launch {
            // Loading is emitted only before the first map is published, so refreshes triggered
            // later keep showing the existing data without a loading state.
            if (favoriteDesigner.value == null) {
                favoriteDesignerResult.value = Event(Result.Loading())
            }
            // Under supervisorScope a failing request does not cancel the viewModelScope job.
            // awaitAll rethrows the first failure, which the catch below turns into a Failure
            // event.
            supervisorScope {
                try {
                    listOf(
                        async { favoriteDesignerRepository.fetchPreferencesBrands() },
                        async { favoriteDesignerRepository.fetchRecommendBrands(GenderType.WOMAN) },
                        async { favoriteDesignerRepository.fetchRecommendBrands(GenderType.MAN) },
                        async { favoriteDesignerRepository.fetchRecommendBrands(GenderType.KID) },
                    ).awaitAll()

                    // Reached only after all four requests succeed, so a single failure skips both
                    // the map update and Success.
                    favoriteDesigner.value = favoriteDesignerRepository.getFavoriteDesigners()
                    favoriteDesignerResult.value = Event(Result.Success(Unit))
                } catch (e: Exception) {
                    favoriteDesignerResult.value =
                        Event(
                            Result.Failure(
                                when (e) {
                                    is NoInternetException -> e.message
                                    else -> {
                                        // Without a usable network, report the failure as a missing connection
                                        if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                                            // A timeout or other error while the network type is
                                            // null or NONE is reported with the no-internet
                                            // message rather than the generic one.
                                            NoInternetException().message
                                        } else {
                                            (CommonException.Generic() as CommonException).message!!
                                        }
                                    }
                                }
                            )
                        )
                }
            }
        }
    }

    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        super.onUserPreferenceDidUpdate(preference)
        fetchFavoriteDesigner()
    }
}

/**
 * Holds the same three genders for which recommended brands are fetched.
 */
val categoryGenderSet = setOf(GenderType.WOMAN, GenderType.MAN, GenderType.KID)
