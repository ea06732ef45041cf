package com.raldeno.pandakit.ui.view

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

/**
 * A custom LifecycleOwner and SavedStateRegistryOwner implementation.
 *
 * This class is used to provide a lifecycle for non-Activity or non-Fragment components.
 * It also manages the saved state of the component.
 */
internal class CustomLifecycleOwner :
    SavedStateRegistryOwner {
    /**
     * The lifecycle registry that tracks the lifecycle state of this owner.
     */
    val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Backed by the registry, so events passed to handleLifecycleEvent reach this lifecycle's
     * observers.
     */
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * The controller for saving and restoring the state of this owner.
     */
    val savedStateRegistryController: SavedStateRegistryController =
        SavedStateRegistryController.create(this)

    override val savedStateRegistry: SavedStateRegistry =
        savedStateRegistryController.savedStateRegistry

    /**
     * Handles a lifecycle event, updating the state of the lifecycle registry.
     *
     * @param event The lifecycle event to handle.
     */
    fun handleLifecycleEvent(event: Lifecycle.Event) {
        // Events must follow the normal lifecycle order; the registry moves the state and notifies
        // observers.
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    /**
     * Restores the saved state of this owner.
     *
     * @param savedState The bundle containing the restored state.
     */
    fun restoreState(
        savedState: Bundle?,
    ) {
        // Must run while the lifecycle is still INITIALIZED, before ON_CREATE. A null bundle
        // restores nothing.
        savedStateRegistryController.performRestore(savedState)
    }
}
