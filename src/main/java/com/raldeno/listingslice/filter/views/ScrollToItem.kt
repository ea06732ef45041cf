/*
 * Sets the suppressed flag before moving the list to an item, so IndexCollector ignores the index
 * changes the jump causes.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal class ScrollToItem(
    private val state: LazyListState,
    private val index: Int,
    private val offset: Int,
    private val suppressed: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        suppressed.value = true
        // The offset applies only past the first item. For example, index 0 with offset 40 scrolls
        // to (0, 0).
        state.scrollToItem(index, if (index == 0) 0 else offset)
    }
}
