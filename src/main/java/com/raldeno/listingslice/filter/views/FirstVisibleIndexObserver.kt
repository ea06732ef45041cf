/*
 * Watches a lazy list's first visible item index and copies each new value into a shared int
 * state, unless the shared suppressed flag is true.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class FirstVisibleIndexObserver(
    private val state: LazyListState,
    private val suppressed: MutableState<Boolean>,
    private val index: MutableIntState,
) {
    suspend operator fun invoke() {
        // Repeated values are dropped, so only real index changes reach the collector.
        snapshotFlow(FirstVisibleItemIndex(state = state))
            .distinctUntilChanged()
            .collect(IndexCollector(suppressed = suppressed, index = index))
    }
}
