package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class FixedFilterBarVisibleCheck(
    private val state: LazyGridState,
) : () -> Boolean {
    // Visible once the header item is no longer shown on screen.
    override fun invoke(): Boolean {
        // Key must match the grid's "header" key; no visible header means the bar shows.
        val headerItem =
            state.layoutInfo.visibleItemsInfo.firstOrNull { it.key == "header" }
                ?: return true
        return headerItem.size.height + headerItem.offset.y <= 0
    }
}
