/*
 * Provides Compose helpers that re-run an impression-tracking coroutine each time the screen's
 * lifecycle reaches a chosen event. ObserveLifecycle attaches an observer to the lifecycle.
 * ImpressionHelperLaunchedEffect increments a counter on each matching event, and that counter
 * keys a LaunchedEffect, so the emitter is cancelled and started again. Each ImpressionHelperItem
 * overload runs a snapshotFlow inside that effect and reports the visible list items, grid items
 * or scroll-derived value.
 */
package com.raldeno.pandakit.utils

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Extension function that calls [onTriggerEvent] each time the LifecycleOwner reaches the given lifecycle [event].
 *
 * @see [LifecycleOwner]
 */
@Composable
public fun LifecycleOwner.ObserveLifecycle(
    event: Lifecycle.Event? = Lifecycle.Event.ON_START,
    onTriggerEvent: () -> Unit,
) {
    // Keyed on the owner, so a different owner removes the old observer and registers a new one.
    DisposableEffect(this) {
        // Lifecycle always delivers a non-null event, so passing a null event means onTriggerEvent
        // is never called.
        val observer = LifecycleEventObserver { _, e ->
            if (e == event) {
                onTriggerEvent()
            }
        }

        // An observer added late receives catch-up events, so adding it to an already started
        // owner fires ON_START at once.
        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Relaunches [emitter] each time the current LifecycleOwner reaches the given lifecycle [event].
 */
@Composable
public fun ImpressionHelperLaunchedEffect(
    event: Lifecycle.Event? = Lifecycle.Event.ON_START,
    key: Any? = null,
    emitter: suspend CoroutineScope.() -> Unit
) {
    // Starts at 0 and becomes 1 on the first matching event, then 2 when the screen returns from
    // the background, and so on.
    var relaunch by remember { mutableStateOf(0) }
    val current = LocalLifecycleOwner.current

    current.ObserveLifecycle(event) { relaunch++ }

    // Emitter is also a key, so passing a different lambda restarts the effect too.
    LaunchedEffect(relaunch, key, emitter)
}

/**
 * Impression helper using [snapshotFlow] to observe layoutInfo on LazyList.
 */
@Composable
public fun <T> ImpressionHelperItem(
    event: Lifecycle.Event? = Lifecycle.Event.ON_START,
    listState: LazyListState,
    isVisible: (LazyListItemInfo) -> Boolean = { info -> listState.isMoreThanHalfVisible(info) },
    converter: LazyListItemInfo.() -> T,
    onImpressed: (List<T>) -> Unit
) {
    ImpressionHelperLaunchedEffect(event, listState) {
        snapshotFlow {
            // Reading layoutInfo here re-runs the block on every layout change. distinct() drops
            // converted values that repeat within one layout, such as two items that map to the
            // same id.
            listState.layoutInfo.visibleItemsInfo
                .filter(isVisible)
                .map(converter)
                .distinct()
        }.distinctUntilChanged().collect { onImpressed(it) }
    }
}

/**
 * Impression helper using [snapshotFlow] to observe layoutInfo on LazyGrid.
 */
@Composable
public fun <T> ImpressionHelperItem(
    event: Lifecycle.Event? = Lifecycle.Event.ON_START,
    listState: LazyGridState,
    isVisible: (LazyGridItemInfo) -> Boolean = { info -> listState.isMoreThanHalfVisible(info) },
    converter: LazyGridItemInfo.() -> T,
    onImpressed: (List<T>) -> Unit
) {
    // Works like the LazyList overload, applied to the items of a lazy grid.
    ImpressionHelperLaunchedEffect(event, listState) {
        snapshotFlow {
            listState.layoutInfo.visibleItemsInfo
                .filter(isVisible)
                .map(converter)
                .distinct()
        }.distinctUntilChanged().collect { onImpressed(it) }
    }
}

/**
 * Impression helper using [snapshotFlow] to observe the scroll position of a [ScrollState].
 */
@Composable
public fun <T> ImpressionHelperItem(
    event: Lifecycle.Event? = Lifecycle.Event.ON_START,
    scrollState: ScrollState,
    converter: (Int) -> T,
    onImpressed: (T) -> Unit
) {
    ImpressionHelperLaunchedEffect(event, scrollState) {
        // Emits only when the converted value changes; a converter such as it / 100 emits once per
        // 100 pixels of scroll.
        snapshotFlow { scrollState.value }
            .map { converter(it) }
            .distinctUntilChanged()
            .collect { onImpressed(it) }
    }
}
