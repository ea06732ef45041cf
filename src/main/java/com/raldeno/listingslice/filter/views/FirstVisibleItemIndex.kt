/*
 * Reads the list's first visible item index on demand, so snapshotFlow can track it.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.lazy.LazyListState

internal class FirstVisibleItemIndex(
    private val state: LazyListState
) : () -> Int {
    override fun invoke(): Int = state.firstVisibleItemIndex
}
