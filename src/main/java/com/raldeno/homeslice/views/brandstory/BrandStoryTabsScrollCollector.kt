/*
 * Snaps the tab row to a whole item once scrolling stops. invoke receives a scrolling flag and
 * acts only when it is false. It reads the layout info of the first visible item and picks either
 * that item or the next one. It then launches an animated scroll and a TAB_SWIPE analytic in the
 * scope it holds.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.compose.foundation.lazy.LazyListState
import com.raldeno.homeslice.analytics.BrandStoryInteractionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Handles scrolling changes when using snapping tabs
 */
class BrandStoryTabsScrollCollector(
    private val state: LazyListState,
    private val scope: CoroutineScope,
    private val tabName: String,
    private val tabs: List<String>,
) {

    suspend operator fun invoke(value: Boolean) {
        if (!value) {
            val firstIndex = state.firstVisibleItemIndex
            val info = state.layoutInfo.visibleItemsInfo.find { it.index == firstIndex }
            if (info != null) {
                // An item 100 px wide at offset -60 is more than half hidden (60 > 50), so the
                // next item is chosen. At -40, the first visible item is kept.
                val targetIndex = if (abs(info.offset) > info.size / 2) {
                    state.firstVisibleItemIndex + 1
                } else {
                    state.firstVisibleItemIndex
                }
                // No scroll or analytic happens when the row is already aligned.
                if (targetIndex != firstIndex || state.firstVisibleItemScrollOffset != 0) {
                    scope.launch {
                        state.animateScrollToItem(targetIndex)
                        analytic_userInteraction(
                            tabName,
                            BrandStoryInteractionType.TAB_SWIPE,
                            sourceType = targetTab(targetIndex, tabs),
                        )
                    }
                }
            }
        }
    }
}
