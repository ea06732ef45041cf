/*
 * Listener for account and preference changes posted through EventBus; the empty defaults let
 * implementers override only the callbacks they need.
 */
package com.raldeno.appservice.user

interface AccountEvent {

    fun onUserPreferencesDidFetch(preferences: List<UserPreference>) {}
    fun onUserPreferenceDidUpdate(preference: UserPreference) {}

    // User
    fun onUserDidLogin(user: User) {}
    fun onUserDidLogout() {}

    fun onUserProfileAndBenefitsDidFetch() {}
    fun onUserDidUpdate(user: User) {}
}
