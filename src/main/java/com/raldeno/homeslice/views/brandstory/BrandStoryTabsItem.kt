/*
 * Renders one tab label in a brand-story tab row and, when it is clicked, moves both the pager and
 * the tab row to that tab. The caller supplies the pager and list state, the looping and dimming
 * flags and the selection state, and tabItem reads them on each composition. Clicking a tab that
 * is not selected starts two scrolls that run at the same time. The pager scroll is wrapped in
 * onScrollingChanged(true) and onScrollingChanged(false) calls, and a TAB_CLICK analytic is
 * reported.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.homeslice.analytics.BrandStoryInteractionType
import com.raldeno.pandakit.ui.compose.TextWithPlaceholder
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.ui.compose.realIndex
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A composable for a single tab item (includes state holders)
 */
class BrandStoryTabsItem(
    private val pagerState: PagerState,
    private val isLooping: Boolean,
    private val tabs: List<String>,
    private val isDimmed: Boolean,
    private val isSelected: Boolean,
    private val coroutineScope: CoroutineScope,
    private val tabName: String,
    private val onScrollingChanged: (isScrolling: Boolean) -> Unit,
    private val listState: LazyListState
) {
    @Composable
    fun LazyItemScope.tabItem(index: Int) {
        // The raw index is compared with the pager's current page, so every other tab fades to 20%
        // opacity. The fade is visible only when isDimmed is set.
        val alpha by animateFloatAsState(if (index == pagerState.currentPage) 1f else .2f)
        // When looping, the row index is passed through realIndex with the tab count, and the
        // result is used to index tabs.
        val realIndex = if (isLooping) realIndex(index, tabs.size) else index
        TextWithPlaceholder(
            text = tabs[realIndex],
            modifier = Modifier
                .graphicsLayer(alpha = if (isDimmed) alpha else 1f)
                .debounceClickable {
                    // Clicks on the selected tab do nothing.
                    if (!isSelected) {
                        coroutineScope.launch {
                            // Dispatch a click to both the pager and the lazy row
                            launch {
                                // onScrollingChanged(false) is called only after
                                // animateScrollToPage returns.
                                onScrollingChanged(true)
                                pagerState.animateScrollToPage(index)
                                onScrollingChanged(false)
                            }
                            // This is a sibling launch, so the row scrolls while the pager
                            // animates.
                            launch {
                                listState.animateScrollToItem(index)
                            }
                            // The analytic is sent as soon as both scrolls are launched, without
                            // waiting for either to finish.
                            analytic_userInteraction(
                                tabName,
                                BrandStoryInteractionType.TAB_CLICK,
                                sourceType = targetTab(index, tabs),
                            )
                        }
                    }
                },
            style = LatinStyle.F15_Bold,
            size = if (isSelected) DpSize(100.dp, 18.dp) else null,
        )
    }
}
