/*
 * Holds a lazy list's scroll position and returns it to the top whenever a user logs in or out.
 * The view model subscribes itself to account events when created and unsubscribes when cleared,
 * so the subscription lasts as long as the view model does.
 */
package com.raldeno.bagslice.viewmodels

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import kotlinx.coroutines.launch

class BagStateViewModel : ViewModel(), AccountEvent {
    init {
        EventBus.register(AccountEvent::class, this)
    }

    val listState = LazyListState()

    override fun onUserDidLogin(user: User) {
        super.onUserDidLogin(user)
        resetStatus()
    }

    override fun onUserDidLogout() {
        super.onUserDidLogout()
        resetStatus()
    }

    override fun onUserDidUpdate(user: User) {
        super.onUserDidUpdate(user)
    }

    override fun onUserProfileAndBenefitsDidFetch() {
        super.onUserProfileAndBenefitsDidFetch()
    }

    override fun onUserPreferencesDidFetch(preferences: List<UserPreference>) {
        super.onUserPreferencesDidFetch(preferences)
    }

    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        super.onUserPreferenceDidUpdate(preference)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the bus from calling back into a cleared view model.
        EventBus.unregister(AccountEvent::class, this)
    }

    fun resetStatus() {
        // scrollToItem suspends, so it runs in viewModelScope, which is cancelled when the view
        // model is cleared.
        viewModelScope.launch {
            listState.scrollToItem(0)
        }
    }
}
