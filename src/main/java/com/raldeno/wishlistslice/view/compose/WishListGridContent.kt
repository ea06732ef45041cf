/*
 * Fills a lazy grid with the wish list screen's content from one UI state snapshot. A keyed header
 * and a filter item always come first. After them come either a section header followed by one
 * cell per item, or a single empty view when there are no items. The state holders are handed on
 * unread to the item contents.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.wishlistslice.models.WishListUiState
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal class WishListGridContent(
    private val uiState: WishListUiState,
    private val viewModel: WishListViewModel,
    private val filterBarVisible: State<Boolean>,
    private val gradientStyle: State<GradientSpanStyle>,
    private val emptyViewState: MutableState<Int>
) : (LazyGridScope) -> Unit {
    private fun populateGrid(lazyGrid: LazyGridScope) {
        // FixedFilterBarVisibleCheck looks for the "header" key to decide whether the fixed filter
        // bar shows, so renaming it here breaks that check.
        lazyGrid.item(
            key = "header",
            span = HeaderSpan,
            content = HeaderItemContent(uiState, viewModel),
        )

        lazyGrid.item(
            span = FilterItemSpan,
            content = FilterItemContent(filterBarVisible, viewModel, uiState)
        )

        if (uiState.items.isNotEmpty()) {
            lazyGrid.item(
                span = ItemsHeaderSpan,
                content = ItemsHeaderContent
            )

            // The count, keys, content types and renderer all come from the same items list, so
            // every index refers to the same entry.
            lazyGrid.items(
                count = uiState.items.size,
                key = GridItemKey(uiState.items),
                contentType = GridContentTypeAt(uiState.items),
                itemContent = GridItemRenderer(uiState.items, gradientStyle, viewModel)
            )
        } else {
            // Added only when items is empty, so the grid then holds three entries: header, filter
            // and this view.
            lazyGrid.item(
                span = EmptyViewSpan,
                content = EmptyViewContent(emptyViewState)
            )
        }
    }

    override fun invoke(lazyGrid: LazyGridScope) {
        populateGrid(lazyGrid)
    }
}
