/*
 * Supplies a Lifecycle and SavedStateRegistry that exist outside any Activity and are driven by
 * hand. Both lifecycleRegistry and savedStateRegistryController are bound to this object. Callers
 * advance state by passing events to handleLifecycleEvent. restoreState feeds a saved Bundle into
 * the registry, or null for a fresh start.
 */
package com.raldeno.appkit.ui.views.inappmessage

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Standalone lifecycle and saved-state owner whose state is driven manually through events.
 */
class NotificationLifecycleOwner : SavedStateRegistryOwner {
    private var lifecycleRegistry = LifecycleRegistry(this)
    private var savedStateRegistryController = SavedStateRegistryController.create(this)

    override val lifecycle: Lifecycle
        get() {
            return lifecycleRegistry
        }

    override val savedStateRegistry: SavedStateRegistry
        get() {
            return savedStateRegistryController.savedStateRegistry
        }

    fun handleLifecycleEvent(event: Lifecycle.Event) {
        // LifecycleRegistry moves to the event's target state and notifies observers added through
        // lifecycle.
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    fun restoreState(savedState: Bundle?) {
        savedStateRegistryController.performRestore(savedState)
    }
}
