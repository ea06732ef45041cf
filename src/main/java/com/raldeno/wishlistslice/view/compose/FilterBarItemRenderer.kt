/*
 * Composes the filter bar as a grid item, hiding it while a swipe refresh runs and forwarding
 * filter choices and confirmation to the view model.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.raldeno.wishlistslice.models.WishListUiState
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

/**
 * Renderer for FilterBar item in the LazyVerticalGrid.
 */
internal data class FilterBarItemRenderer(
    private val swipeRefreshing: State<Boolean>,
    private val viewModel: WishListViewModel,
    private val uiState: WishListUiState
) {
    @Composable
    fun LazyGridItemScope.renderFilterItem() {
        val shouldAllowActions = !swipeRefreshing.value
        // A null filter type is dropped without calling the view model, and confirmation goes
        // through a FilterClickAction wrapping the same view model.
        FilterBarView(
            visible = shouldAllowActions,
            uiState = uiState,
            onFilterSelected = { type, selected -> type?.let { viewModel.onFilterSelected(it, selected) } },
            onConfirm = FilterClickAction(viewModel),
        )
    }
}
