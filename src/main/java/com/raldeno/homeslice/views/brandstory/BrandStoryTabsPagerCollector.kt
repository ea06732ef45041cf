/*
 * Collects tab indices and scrolls the tab list to each one in a new coroutine. When the change
 * arrives while the pager is scrolling, it also logs a picture-swipe interaction for the target
 * tab.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.compose.foundation.lazy.LazyListState

import com.raldeno.homeslice.analytics.BrandStoryInteractionType
import com.google.accompanist.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private class BrandStoryTabsPagerCollector<T>(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val pagerState: PagerState,
    private val screenName: String,
    private val tabs: List<String>,
) : FlowCollector<T> {
    /**
     * A value that is not an Int throws ClassCastException here.
     */
    override suspend fun emit(value: T) = onTabIndexChanged(value as Int)

    suspend fun onTabIndexChanged(index: Int) {
        scope.launch {
            // If the tab list is already scrolling, that index is dropped and nothing is logged.
            if (listState.isScrollInProgress) {
                return@launch
            }

            listState.scrollToItem(index)

            // The interaction is reported only during a pager scroll; a change while the pager is
            // idle scrolls the list without logging.
            if (pagerState.isScrollInProgress.not()) {
                return@launch
            }

            analytic_userInteraction(
                screenName,
                BrandStoryInteractionType.PICTURE_SWIPE,
                targetTab(index, tabs),
            )
        }
    }
}
