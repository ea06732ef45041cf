/*
 * Runs a callback from Compose whenever this owner's lifecycle emits one chosen event, adding an
 * observer when the composable enters composition and removing it when it leaves.
 */
package com.raldeno.appkit.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observes lifecycle events on this [LifecycleOwner] and triggers actions defined on [onTriggerEvent]
 * for a given [event].
 */
@Composable
fun LifecycleOwner.ObserveLifecycle(
    event: Lifecycle.Event? = Lifecycle.Event.ON_START,
    onTriggerEvent: () -> Unit,
) {
    // Keyed on Unit, so the effect never restarts and keeps the event and callback from the first
    // composition; a null event never matches any emitted event.
    DisposableEffect(Unit) {
        val observer =
            LifecycleEventObserver { _, observedEvent ->
                if (observedEvent == event) {
                    onTriggerEvent()
                }
            }

        this@ObserveLifecycle.lifecycle.addObserver(observer)

        onDispose {
            this@ObserveLifecycle.lifecycle.removeObserver(observer)
        }
    }
}
