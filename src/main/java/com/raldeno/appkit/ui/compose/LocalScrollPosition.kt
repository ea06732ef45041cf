/*
 * Keeps the scroll positions of lazy grids, lazy lists and plain scroll states across disposal by
 * storing them as Int pairs in a string-keyed map. setContentWithLocalScrollPosition exposes that
 * map through LocalScrollPosition, by default the shared globalScrollStateMap. Each keyed remember
 * helper builds its state from the stored pair, or from its initial arguments, and writes the
 * state's current position back when it leaves composition. A position is restored only if the
 * same key was disposed earlier against the same map.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.logger.Logger

/**
 * Shared by every ComposeView that takes the default argument; two screens using the same key
 * overwrite each other's entry.
 */
val globalScrollStateMap = mutableMapOf<String, Pair<Int, Int>>()

val LocalScrollPosition = compositionLocalOf<ScrollPosition> { ScrollPosition() }

@Composable
fun rememberLazyGridStateWithKey(
    key: String,
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0
): LazyGridState {
    return rememberScrollableStateWithKey<LazyGridState>(
        key,
        initialFirstVisibleItemIndex,
        initialFirstVisibleItemScrollOffset,
        onRead = { firstVisibleItemIndex, firstVisibleItemScrollOffset ->
            rememberLazyGridState(
                initialFirstVisibleItemIndex = firstVisibleItemIndex,
                initialFirstVisibleItemScrollOffset = firstVisibleItemScrollOffset
            )
        },
        onSave = { gridState ->
            Pair(gridState.firstVisibleItemIndex, gridState.firstVisibleItemScrollOffset)
        }
    )
}

@Composable
fun rememberLazyListStateWithKey(
    key: String,
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0
): LazyListState {
    return rememberScrollableStateWithKey<LazyListState>(
        key,
        initialFirstVisibleItemIndex,
        initialFirstVisibleItemScrollOffset,
        onRead = { firstVisibleItemIndex, firstVisibleItemScrollOffset ->
            rememberLazyListState(
                initialFirstVisibleItemIndex = firstVisibleItemIndex,
                initialFirstVisibleItemScrollOffset = firstVisibleItemScrollOffset
            )
        },
        onSave = { listState ->
            Pair(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
        }
    )
}

@Composable
fun rememberScrollStateWithKey(
    key: String,
    initialValue: Int = 0
): ScrollState {
    // A plain scroll state has one pixel value, so it rides in the first slot with 0 in the
    // second: value 340 is saved as (340, 0) and restored as initial = 340.
    return rememberScrollableStateWithKey<ScrollState>(
        key,
        initialValue,
        0,
        onRead = { firstVisibleItemIndex, firstVisibleItemScrollOffset ->
            rememberScrollState(
                initial = firstVisibleItemIndex,
            )
        },
        onSave = { scrollState ->
            Pair(scrollState.value, 0)
        }
    )
}

@Composable
fun <T : ScrollableState> rememberScrollableStateWithKey(
    key: String,
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0,
    onRead: @Composable ((Int, Int) -> T),
    onSave: ((T) -> Pair<Int, Int>)
): T {
    val localScrollPosition = LocalScrollPosition.current

    val scrollStateMap = localScrollPosition.scrollStateMap

    // A stored pair takes precedence, so the initial arguments apply only the first time a key is
    // seen in this map.
    val storedState = scrollStateMap[key]
    val firstVisibleItemIndex = storedState?.first ?: initialFirstVisibleItemIndex
    val firstVisibleItemScrollOffset =
        storedState?.second ?: initialFirstVisibleItemScrollOffset

    // onRead is composable, so its remember call keeps the same state across recompositions and
    // only uses these start values on first composition.
    val scrollableState = onRead(firstVisibleItemIndex, firstVisibleItemScrollOffset)

    // With a Unit key the effect is set up once, and onDispose records the final position as the
    // composable leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            Logger.debug("disposing $key")
            scrollStateMap[key] = onSave(scrollableState)
        }
    }
    return scrollableState
}

fun ComposeView.setContentWithLocalScrollPosition(
    scrollStateMap: MutableMap<String, Pair<Int, Int>> = globalScrollStateMap,
    content: @Composable () -> Unit
) {
    setContent {
        // Every composable inside content resolves LocalScrollPosition to a ScrollPosition
        // wrapping the given map.
        CompositionLocalProvider(
            LocalScrollPosition provides ScrollPosition(
                scrollStateMap
            )
        ) {
            content()
        }
    }
}
