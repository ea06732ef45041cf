/*
 * Loads sales landing pages from the content repository into LiveData and reports loading and
 * failure states as one-shot events. The view model registers with the event bus when created. It
 * then refetches whenever account preferences, a preference update or profile data arrive, and it
 * unregisters when cleared.
 */
package com.raldeno.categoryslice.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.content.models.SalesLandingPage
import kotlinx.coroutines.launch

class SalesLandingViewModel(private val contentRepository: ContentRepository) : ViewModel(), AccountEvent {
    /**
     * Carries one-shot loading and failure notices; a successful fetch only updates salesLandings
     * and posts nothing here.
     */
    val salesLandingResult: MutableLiveData<Event<Result<Unit>>> by lazy { MutableLiveData() }
    val salesLandings by lazy { MutableLiveData<List<SalesLandingPage>>() }
    var gender: GenderType? = null

    init {
        // Pairs with the unregister in onCleared, so the bus stops calling this view model once it
        // is cleared.
        EventBus.register(AccountEvent::class, this)
        fetchSalesLanding()
    }

    override fun onUserPreferencesDidFetch(preferences: List<UserPreference>) {
        fetchSalesLanding()
    }

    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        fetchSalesLanding()
    }

    override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
        super.onCleared()
    }

    fun fetchSalesLanding() {
        viewModelScope.launch {
            // Loading is posted only while no pages are held, so refetches from account events
            // keep the current list on screen.
            if (salesLandings.value == null) {
                salesLandingResult.value = Event(Result.Loading())
            }
            try {
                salesLandings.value = contentRepository.fetchSalesLanding();
            } catch (e: Exception) {
                // A NoInternetException keeps its own message; any other error counts as missing
                // internet when Device.networkType is null or NONE, and as the generic error
                // otherwise.
                val message = when (e) {
                    is NoInternetException -> e.message
                    else -> {
                        // Without a known network the failure is reported as missing internet
                        if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                            NoInternetException().message
                        } else {
                            CommonException.Generic().message!!
                        }
                    }
                }
                // On failure salesLandings keeps whatever pages it held before.
                salesLandingResult.value = Event(Result.Failure(message))
            }
        }
    }

    /**
     * Profile and benefit changes trigger the same refetch as preference events.
     */
    override fun onUserProfileAndBenefitsDidFetch() {
        fetchSalesLanding()
    }
}
