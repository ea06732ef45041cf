/*
 * Collects page indices and scrolls the pager to each one. Each value gets its own launched
 * coroutine, so emit returns at once.
 */
package com.raldeno.homeslice.views.brandstory

import com.google.accompanist.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private class BrandStoryTabsPageCollector<T>(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) : FlowCollector<T> {
    /**
     * A value that is not an Int throws ClassCastException here.
     */
    override suspend fun emit(value: T) = scrollToPageIndex(value as Int)

    suspend fun scrollToPageIndex(index: Int) {
        scope.launch {
            // While the pager is already scrolling, the jump is skipped.
            if (pagerState.isScrollInProgress) {
                return@launch
            }

            pagerState.scrollToPage(index)
        }
    }
}
