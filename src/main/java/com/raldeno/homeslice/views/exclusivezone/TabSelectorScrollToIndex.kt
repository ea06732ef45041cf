/*
 * Scrolls by the item's offset minus extraOffset so that the item's leading edge lands extraOffset
 * pixels from the viewport start. It does nothing if the item isn't visible or a scroll is already
 * running.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class TabSelectorScrollToIndex(
    private val listState: LazyListState,
    private val index: Int,
    private val extraOffset: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }?.offset?.let {
            if (!listState.isScrollInProgress)
                // For example, offset 300 and extraOffset 100 scroll by 200.
                listState.scrollBy(it - extraOffset)
        }
    }
}
