package com.raldeno.wishlistslice.models

data class WishListUiState(
    val isFailure: Boolean = false,
    val isSwipeRefreshing: Boolean = false,
    val headers: List<HeaderItem>,
    val stock: FilterItem,
    val discount: FilterItem,
    val confirm: FilterItem,
    val items: List<WishListItem>
) {
    /**
     * confirm is never listed as a filter here, but it still counts toward hasActiveFilter.
     */
    val filters = listOf(stock, discount).filter { it.isVisible }

    val hasActiveFilter = listOf(stock, discount, confirm).any { it.isVisible }
}
