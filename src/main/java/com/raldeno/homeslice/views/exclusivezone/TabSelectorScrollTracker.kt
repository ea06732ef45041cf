/*
 * Watches the list layout through snapshotFlow and reports the list index of the item that spans
 * the pixel position index. distinctUntilChanged drops repeated item infos.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class TabSelectorScrollTracker(
    private val listState: LazyListState,
    private val index: Int,
    private val callback: (Int) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (listState.isScrollInProgress) {
            // Fires only if a scroll is already running when the action starts.
            analytics_onExclusiveZoneScrolled()
        }

        // collect suspends until the surrounding scope is cancelled.
        TabSelectorMapNotNullFlow(snapshotFlow(TabSelectorVisibleItems(listState)), index).distinctUntilChanged().collect(
            TabSelectorIndexCollector(callback)
        )
    }
}
