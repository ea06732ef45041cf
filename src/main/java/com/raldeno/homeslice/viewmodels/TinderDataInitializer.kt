/*
 * Factory function object creating a new, empty MutableLiveData for Tinder UI state events on
 * every call.
 */
package com.raldeno.homeslice.viewmodels

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.Event
import com.raldeno.homeslice.models.TinderUiState

internal object TinderDataInitializer: () -> MutableLiveData<Event<TinderUiState>> {
    override operator fun invoke() = MutableLiveData<Event<TinderUiState>>()
}
