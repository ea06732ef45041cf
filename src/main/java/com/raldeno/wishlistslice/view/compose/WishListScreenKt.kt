/*
 * Draws a wish list screen in Compose and picks one of three layouts from view model state: an
 * error column, an empty column with header cards, or a two-column grid that can be pulled to
 * refresh. In the grid branch, the grid's scroll state feeds two derived Boolean flags. One shows
 * a pinned filter bar over the grid and the other shows a back-to-top button. A LaunchedEffect
 * keyed on refreshEvent calls scrollOnRefresh. CustomColumn gives its slots a shared vertical
 * rhythm by splitting leftover height 2:3. The filter bar and header row are internal, so other
 * code in the module can reuse them.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.rememberLazyGridStateWithKey
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.views.AnimatingBackToTopButton
import com.raldeno.appkit.ui.views.refresh.SwipeRefresh
import com.raldeno.appservice.wishlist.QuickFilterType
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.ui.compose.ErrorView
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.wishlistslice.R
import com.raldeno.wishlistslice.automation.WishListContentDescription
import com.raldeno.wishlistslice.models.FilterItem
import com.raldeno.wishlistslice.models.HeaderItem
import com.raldeno.wishlistslice.models.WishListUiState
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

/**
 * Number of columns in the grid, passed to GridCells.Fixed, so every grid row holds two cells.
 */
private const val WISH_LIST_SPAN_COUNT = 2
/**
 * Key given to rememberLazyGridStateWithKey, which ties the grid's scroll position to this name.
 */
private const val KEY_WISH_LIST = "wishList"
private const val KEY_HEADER = "header"
/**
 * Header row height in dp; HeaderView also applies spacing_XXS vertical padding inside it, so the
 * cards get this height minus twice that padding.
 */
private const val HEIGHT_HEADER = 88
/**
 * Height in dp of the filter bar Box; the bar keeps this height even when its content is hidden.
 */
private const val HEIGHT_FILTER = 62

@Composable
fun WishListScreen(
    modifier: Modifier = Modifier,
    viewModel: WishListViewModel,
    promoSharedVm: PromoSharedViewModel,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        // The failure check comes first, so an error layout wins even when the list is also empty.
        val uiState = viewModel.uiState.value
        if (uiState.isFailure) {
            CustomColumn(
                bottom = {
                    ErrorView(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The action object is built and invoked at once, so the error view's
                        // retry runs the same WishListRefreshAction type that the grid passes to
                        // onRefresh below.
                        WishListRefreshAction(viewModel)()
                    }
                },
            )
        } else if (viewModel.isWishListEmpty) {
            EmptyView(
                headers = uiState.headers,
                viewModel = viewModel
            )
        } else {
            SwipeRefresh(
                refreshing = uiState.isSwipeRefreshing,
                onRefresh = WishListRefreshAction(viewModel),
                flipVelocityDownPercentage = 0.15f,
            ) {
                // The key lets the grid state come back under the same name instead of a fresh,
                // unkeyed state.
                val listState = rememberLazyGridStateWithKey(KEY_WISH_LIST)

                // derivedStateOf inside remember is created once, and readers of .value recompose
                // only when the computed Boolean flips, not on every scroll offset change.
                val fixedFilterBarVisible = remember {
                    derivedStateOf(FixedFilterBarVisibleCheck(listState))
                }
                val backToTopVisible = remember {
                    derivedStateOf(BackToTopVisibleCheck(listState))
                }
                val refreshEvent = viewModel.refreshEvent.value

                // The effect runs on first composition and is cancelled and relaunched whenever
                // refreshEvent differs from its previous value, so each new event triggers
                // scrollOnRefresh once.
                LaunchedEffect(refreshEvent) {
                    scrollOnRefresh(viewModel, listState)
                }

                // The same Int holder goes to the onGloballyPositioned reporter and to the grid
                // content, which lets layout-time values and grid items share one state.
                val headerVisible = remember {
                    mutableStateOf(0)
                }
                // The style flow is collected only while the lifecycle is active, and the State
                // object itself is passed down, so reads happen inside the grid content.
                val appBarConfig = promoSharedVm.style.collectAsStateWithLifecycle()

                LazyVerticalGrid(
                    columns = GridCells.Fixed(WISH_LIST_SPAN_COUNT),
                    modifier = Modifier
                        .fillMaxSize()
                        .onGloballyPositioned(WishListHeaderWidthReporter(headerVisible)),
                    state = listState,
                    content = WishListGridContent(uiState, viewModel, fixedFilterBarVisible, appBarConfig, headerVisible)
                )
                // Composed after the grid, so the bar draws on top of it; FilterBarView also emits
                // nothing unless the state has an active filter.
                if (fixedFilterBarVisible.value) {
                    FilterBarView(
                        uiState = uiState,
                        onFilterSelected = { type, selected ->
                            type?.let { viewModel.onFilterSelected(it, selected) }
                        },
                        onConfirm = FilterClickAction(viewModel)
                    )
                }
                // Composed last so it sits above both the grid and the filter bar; the 80 dp
                // bottom padding lifts it off the bottom edge.
                AnimatingBackToTopButton(
                    visible = backToTopVisible.value,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = spacing_M,
                            bottom = 80.dp
                        ),
                    onClick = ReloadItemsAction(viewModel)
                )
            }
        }
    }
}

/**
 * Puts the header cards at the top and a centered block of icon, title, platform text view and
 * primary button in the lower slot of CustomColumn.
 */
@Composable
private fun EmptyView(
    modifier: Modifier = Modifier,
    headers: List<HeaderItem>,
    viewModel: WishListViewModel
) {
    // Only here does CustomColumn get a top slot, so the header cards stay pinned to the top edge.
    CustomColumn(
        modifier = modifier,
        top = {
            HeaderView(
                list = headers,
                function = EmptyViewHeaderItemAction(viewModel),
            )
        },
        bottom = {
            Column(
                modifier = Modifier.padding(horizontal = spacing_M),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_heart_default),
                    modifier = Modifier
                        .size(icon_Size_S),
                    tint = fill3,
                    contentDescription = null
                )
                Text(
                    text = stringResource(R.string.wishlist_empty_wishlist_title),
                    style = textStyle.pageTitle,
                    modifier = Modifier
                        .padding(top = spacing_XS_PLUS)
                        .setContentDesc(PandaKitContentDescription.TV_EMPTY_PAGE_TITLE.value)
                )
                // The factory creates the Android view once; the update lambda runs after creation
                // and again on recompositions that change state it reads.
                AndroidView(
                    factory = EmptyViewTextFactory,
                    update = EmptyViewTextBinder(viewModel),
                    modifier = Modifier.padding(top = spacing_M)
                )
                // The fixed 225 dp width keeps the button the same size whatever its title length.
                PrimaryButton(
                    modifier = Modifier
                        .padding(top = spacing_L)
                        .width(225.dp)
                        .setContentDesc(PandaKitContentDescription.BTN_EMPTY_VIEW.value),
                    text = viewModel.emptyButtonTitle,
                    onClick = EmptyViewRetryAction(viewModel),
                )
            }
        }
    )
}

/**
 * Lays out top content at the top, then bottom content, with leftover height split 2:3 between the
 * spacers above and below it. With 500 dp free, 200 dp goes above the bottom content and 300 dp
 * below, so that block sits above the true center.
 */
@Composable
private fun CustomColumn(
    modifier: Modifier = Modifier,
    top: @Composable (ColumnScope.() -> Unit) = {},
    bottom: @Composable (ColumnScope.() -> Unit) = {},
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
    ) {
        top()
        // Weighted spacers take only the height left after top and bottom are measured, so tall
        // content shrinks both gaps proportionally.
        Spacer(modifier = Modifier.weight(2f))
        bottom()
        Spacer(modifier = Modifier.weight(3f))
    }
}

@Composable
internal fun FilterEmptyView(modifier: Modifier = Modifier) {
    // Only the bottom slot is filled, so the content floats in the 2:3 position with nothing
    // pinned above it.
    CustomColumn(
        modifier = modifier,
        bottom = ComposableSingletonsWishListScreen.lambda4
    )
}

/**
 * Returns without emitting anything when hasActiveFilter is false, so no space is reserved. When
 * visible is false, the 62 dp background box still takes space but its row is not drawn.
 * WishListScreen relies on the default true.
 */
@Composable
internal fun FilterBarView(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    uiState: WishListUiState,
    onFilterSelected: (QuickFilterType?, Boolean) -> Unit,
    onConfirm: () -> Unit
) {
    uiState
        .takeIf { it.hasActiveFilter }
        ?.let { state ->
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(HEIGHT_FILTER.dp)
                    .background(fillBg)
            ) {
                if (visible) {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = spacing_S),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Chips appear in list order; the weighted spacer after them pushes the
                        // confirm control to the right edge.
                        state.filters.forEach {
                            FilterTextView(
                                item = it,
                                onFilterSelected = onFilterSelected
                            )
                        }
                        Spacer(modifier = Modifier.weight(1f))
                        FilterConfirmView(item = state.confirm, onClick = onConfirm)
                    }
                }
            }
        }
}

/**
 * Renders nothing when filterType is null. HAVE_STOCK and SALE get string resources and automation
 * descriptions. Any other type shows item.text, or an empty string when that is null, with no
 * description.
 */
@Composable
private fun FilterTextView(
    modifier: Modifier = Modifier,
    item: FilterItem,
    onFilterSelected: (QuickFilterType?, Boolean) -> Unit
) {
    item.filterType?.let { type ->
        val (text, cd) = when (type) {
            QuickFilterType.HAVE_STOCK -> stringResource(R.string.pandakit_quick_filter_available) to WishListContentDescription.BTN_WISHLIST_FILTER_BAR_IN_STOCK
            QuickFilterType.SALE -> stringResource(R.string.wishlist_onsale) to WishListContentDescription.BTN_WISHLIST_FILTER_BAR_SALE
            else -> (item.text ?: "") to null
        }

        Text(
            text = text,
            style = textStyle.label.mergeLineHeightStyle(38.sp),
            modifier = modifier
                .padding(end = spacing_S)
                .then(
                    if (item.isSelected) Modifier.background(fill5) else Modifier.border(
                        BorderStroke(1.dp, fill5)
                    )
                )
                .padding(horizontal = spacing_S)
                .setContentDesc(cd?.value)
                .debounceClickable {
                    // The negated flag makes each tap a toggle: a selected chip reports false, an
                    // unselected one reports true.
                    onFilterSelected(type, !item.isSelected)
                }
        )
    }
}

/**
 * Shows the refine icon and the confirm item's text in a 46 dp row.
 */
@Composable
private fun FilterConfirmView(
    modifier: Modifier = Modifier,
    item: FilterItem,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .height(46.dp)
            .setContentDesc(WishListContentDescription.BTN_WISHLIST_FILTER_BAR_REFINE.value)
            .debounceClickable {
                // Taps are still received when isClickable is false, but onConfirm is forwarded
                // only when it is true.
                if (item.isClickable) {
                    onClick()
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_filter_refine),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = spacing_XS_PLUS)
                .size(icon_Size_XS),
            tint = fill1
        )
        Text(
            text = item.text ?: "",
            style = textStyle.label,
            modifier = Modifier.padding(end = spacing_S)
        )
    }
}

/**
 * Splits the row evenly among the items with weight 1f; two items each get half the width minus
 * one spacing_XS_PLUS gap. Taps pass the tapped HeaderItem to function, which defaults to a no-op.
 */
@Composable
internal fun HeaderView(
    modifier: Modifier = Modifier,
    list: List<HeaderItem>,
    function: (HeaderItem) -> Unit = {}
) {
    Row(
        modifier = modifier
            .height(HEIGHT_HEADER.dp)
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = spacing_XXS,
            ),
        horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS)
    ) {
        list.forEach {
            HeaderItemView(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .debounceClickable {
                        function(it)
                    },
                item = it,
            )
        }
    }
}

@Composable
private fun HeaderItemView(modifier: Modifier = Modifier, item: HeaderItem) {
    // The icon is linked to the top and the title sits below the icon, ending at the chevron. The
    // subtitle sits below the title, and the chevron is pinned bottom-end. Null icon, title or
    // subtitle values skip composing that child, but all four refs are still created.
    ConstraintLayout(
        modifier = modifier
            .background(fill6.copy(alpha = 0.6f))
            .padding(spacing_S_PLUS),
    ) {
        val (iconRef, titleRef, quantityRef, subTitleRef) = createRefs()
        item.iconRes?.let {
            Icon(
                modifier = Modifier
                    .size(20.dp)
                    .constrainAs(iconRef) {
                        top.linkTo(parent.top)
                    },
                painter = painterResource(id = it),
                contentDescription = null,
                tint = fill1
            )
        }
        item.titleRes?.also {
            Text(
                modifier = Modifier
                    .constrainAs(titleRef) {
                        top.linkTo(iconRef.bottom)
                        end.linkTo(quantityRef.start)
                    }
                    .setContentDesc(WishListContentDescription.TV_WISHLIST_HEADER_TITLE.value),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                text = stringResource(id = it),
                style = textStyle.cardTitle.mergeLineHeightStyle(22.sp)
            )
        }

        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_small),
            contentDescription = null,
            modifier = Modifier
                .height(20.dp)
                .constrainAs(quantityRef) {
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            tint = fill1
        )
        item.subtitle?.let {
            Text(
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                text = it,
                style = textStyle.cardSubtitle.mergeLineHeightStyle(22.sp),
                modifier = Modifier
                    .constrainAs(subTitleRef) {
                        top.linkTo(titleRef.bottom)
                    }
                    .setContentDesc(WishListContentDescription.TV_WISHLIST_HEADER_SUBTITLE.value)
            )
        }
    }
}

@Preview
@Composable
private fun HeaderPreview() {
    // PreviewHelper is called before the header so the preview has it set up first; the items use
    // counts 2 and 12 and the default no-op click handler.
    PreviewHelper()
    HeaderView(
        modifier = Modifier.background(fillBg),
        listOf(
            HeaderItem(QuickFilterType.FAVORITE_DESIGNER, 2),
            HeaderItem(QuickFilterType.PREFERENCE_PRODUCT, 12),
        ),
    )
}
