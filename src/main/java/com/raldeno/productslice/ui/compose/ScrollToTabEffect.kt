/*
 * Marks loading as started, then jumps the list to a tab's item; a null index only sets the flag.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal class ScrollToTabEffect(
    private val index: Int?,
    private val loadingState: MutableState<Boolean>,
    private val lazyListState: LazyListState,
    private val offset: Int,
) {

    suspend fun scrollToTab() {
        loadingState.value = true
        index?.let {
            // With offset 100 the scroll offset is -80.
            lazyListState.scrollToItem(
                index = it,
                scrollOffset = (-offset + 20)
            )
        }
    }
}
