/*
 * Returns the list's first visible item index, read from the state at each call.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.compose.foundation.lazy.LazyListState

private class BrandStoryTabsFirstVisibleIndex(
    private val listState: LazyListState,
) : () -> Int {
    override fun invoke(): Int {
        return listState.firstVisibleItemIndex
    }
}
