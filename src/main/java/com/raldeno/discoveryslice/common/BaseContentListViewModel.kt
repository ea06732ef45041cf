package com.raldeno.discoveryslice.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class BaseContentListViewModel : ViewModel(), AccountEvent {

    // Track the visibility of the view that's using this ViewModel, set it to false by default
    private val visibilityState = MutableLiveData(false)
    val visibility: LiveData<Boolean> = visibilityState

    // Refresh events posted through postRefresh.
    private val refreshEvents = MutableLiveData(Event(false))
    val observableRefreshEvents: LiveData<Event<Boolean>> = refreshEvents

    // Emits Unit when the user logs in or out; reset to null by clearReloadTrigger.
    private val reloadTrigger = MutableStateFlow<Unit?>(null)
    val reloadFlow: Flow<Unit?> = reloadTrigger

    init {
        // Registration here must be paired with the unregister in onCleared, or the bus keeps
        // calling back into a cleared ViewModel.
        EventBus.register(AccountEvent::class, this)
    }

    override fun onUserDidLogin(user: User) {
        super.onUserDidLogin(user)
        reloadTrigger.value = Unit
    }

    override fun onUserDidLogout() {
        super.onUserDidLogout()
        reloadTrigger.value = Unit
    }

    override fun onUserDidUpdate(user: User) {
        super.onUserDidUpdate(user)
    }

    override fun onUserPreferencesDidFetch(userPreferences: List<UserPreference>) {
        super.onUserPreferencesDidFetch(userPreferences)
    }

    override fun onUserPreferenceDidUpdate(updatedUserPreference: UserPreference) {
        super.onUserPreferenceDidUpdate(updatedUserPreference)
    }

    override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
    }

    override fun onUserProfileAndBenefitsDidFetch() {
        super.onUserProfileAndBenefitsDidFetch()
    }

    fun postRefresh(shouldRefresh: Boolean) {
        refreshEvents.value = Event(shouldRefresh)
    }

    /**
     * Update visibility of the view that's using this ViewModel with the argument `shouldShow`.
     */
    fun setVisibilityState(shouldShow: Boolean) {
        visibilityState.value = shouldShow
    }

    /**
     * Call after a reload has been handled so the next login or logout counts as a change.
     */
    fun clearReloadTrigger() {
        reloadTrigger.value = null
    }
}
