package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.wishlistslice.models.WishListItem
import com.raldeno.wishlistslice.models.WishListUiState
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

/**
 * The rows WishListGridContent puts in the grid, each built from its renderer in this package: the
 * header, the in-list filter bar, the divider over the items, the item cards and the filtered-empty
 * view. All but the item cards take a whole line.
 */
internal val HeaderSpan: LazyGridItemSpanScope.() -> GridItemSpan = WishListHeaderSpan

internal val FilterItemSpan: LazyGridItemSpanScope.() -> GridItemSpan = WishListHeaderSpan

internal val ItemsHeaderSpan: LazyGridItemSpanScope.() -> GridItemSpan = WishListItemSpan

internal val EmptyViewSpan: LazyGridItemSpanScope.() -> GridItemSpan = WishListHeaderSpan

internal val ItemsHeaderContent: @Composable LazyGridItemScope.() -> Unit = ComposableSingletonsWishListScreen.lambda1

internal fun HeaderItemContent(
    uiState: WishListUiState,
    viewModel: WishListViewModel,
): @Composable LazyGridItemScope.() -> Unit = { composeHeaderItem(uiState, viewModel) }

/**
 * The in-list filter bar keeps its place but hides its filters while the fixed bar shows.
 */
internal fun FilterItemContent(
    fixedFilterBarVisible: State<Boolean>,
    viewModel: WishListViewModel,
    uiState: WishListUiState,
): @Composable LazyGridItemScope.() -> Unit = {
    with(FilterBarItemRenderer(fixedFilterBarVisible, viewModel, uiState)) { renderFilterItem() }
}

internal fun GridItemKey(items: List<WishListItem>): (Int) -> Any = { index -> WishListItemKey.itemKey(index, items[index]) }

internal fun GridContentTypeAt(items: List<WishListItem>): (Int) -> Any? = ItemsIndexedContentTypeAt(items)::contentTypeAt

internal fun GridItemRenderer(
    items: List<WishListItem>,
    gradient: State<GradientSpanStyle>,
    viewModel: WishListViewModel,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    with(ItemsIndexedRenderItem(items, gradient, viewModel)) { renderItem(index) }
}

internal fun EmptyViewContent(heightState: MutableState<Int>): @Composable LazyGridItemScope.() -> Unit = {
    with(EmptyViewRenderer(heightState)) { renderEmptyView() }
}
