/*
 * Reports whether the tab list is scrolling right now, read from the list state on each call.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.compose.foundation.lazy.LazyListState

private class BrandStoryTabsScrollInProgress(
    private val listState: LazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return listState.isScrollInProgress
    }
}
