/*
 * Renders the empty shopping-bag screen as one scrolling list that picks a view for each item
 * model by its concrete type. The list's window bounds are kept in a state variable and read by
 * the recommendation callbacks. Each time a recommendation title, product or brand is positioned,
 * its coordinates and those bounds go to an analytic_ helper. A brand click calls its helper first
 * and then navigates to the listing page.
 */
package com.raldeno.bagslice.views

import android.graphics.Rect
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.rememberLazyListStateWithKey
import com.raldeno.appkit.ui.compose.rememberScrollStateWithKey
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.models.Banner
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.EmptyUiState
import com.raldeno.bagslice.models.ItemSpaceUiState
import com.raldeno.bagslice.models.RecommendationBrandUiState
import com.raldeno.bagslice.models.RecommendationProductUiState
import com.raldeno.bagslice.models.RecommendationTitleUiState
import com.raldeno.bagslice.models.ShippingNoteItem
import com.raldeno.bagslice.models.productListingParameter
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.repos.GamificationChannel
import com.raldeno.pandakit.taskbanner.TaskBannerActions
import com.raldeno.pandakit.ui.compose.HotBrandItemUiState
import com.raldeno.pandakit.ui.compose.HotBrands

/**
 * Row order and content come entirely from itemUiStates. The caller owns shippingNoteListState,
 * which goes unchanged to every ShippingNoteView row. Banner task clicks are always tagged with
 * GamificationChannel.SHOPPING_BAG.
 */
@Composable
internal fun EmptyBagView(
    itemUiStates: List<BagItemUIModel>,
    bagItemActions: BagItemActions,
    shippingNoteListState: LazyListState,
    bannerActions: TaskBannerActions
) {
    // The key is a fixed string, so this list state is tied to that key rather than to the items.
    val emptyBagLazyListState = rememberLazyListStateWithKey("empty_bag")
    // Window bounds of the list, used as the container for visibility analytics.
    var rectBe by remember { mutableStateOf(Rect()) }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned {
                // Runs whenever the list's global position changes, so rectBe follows scrolling
                // parents and resizes.
                it.boundsInWindow().run {
                    // toInt truncates, so bounds (0.0, 120.6, 1080.0, 2200.9) become Rect(0, 120,
                    // 1080, 2200). A new Rect is assigned each time; because Rect compares by
                    // fields, equal bounds do not count as a state change.
                    rectBe = Rect(
                        left.toInt(),
                        top.toInt(),
                        right.toInt(),
                        bottom.toInt()
                    )
                }
            },
        state = emptyBagLazyListState,
        reverseLayout = false,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Items are not given keys, so rows are identified by their position in itemUiStates.
        items(itemUiStates) {
            // The callbacks read rectBe only when they fire, so they get the latest bounds, not
            // the value from composition.
            when (it) {
                is Banner -> BannerView(
                    it.bannerUiState,
                    bannerActions::onBannerAction
                ) { taskUiState ->
                    bannerActions.onTaskClick(taskUiState, GamificationChannel.SHOPPING_BAG)
                }

                is EmptyUiState -> EmptyBagTipView(it.iconRes, it.tips)
                is ShippingNoteItem -> ShippingNoteView(
                    it.shippingNotes,
                    bagItemActions,
                    shippingNoteListState
                )

                is RecommendationTitleUiState -> RecommendationTitleView(it) { layoutCoordinates ->
                    analytic_onRecommendationTitlePositioned(
                        it,
                        layoutCoordinates,
                        rectBe
                    )
                }

                is RecommendationProductUiState -> RecommendationProduct(
                    uiState = it,
                ) { index, layoutCoordinates ->
                    analytic_onRecommendationProductPositioned(index, layoutCoordinates, rectBe)
                }

                is RecommendationBrandUiState -> {
                    // Every brand row passes the same fixed key.
                    val scrollState = rememberScrollStateWithKey("recommendation_brand")
                    HotBrands(
                        state = scrollState, brands = it.items, onBrandPositioned = { index, layoutCoordinates ->
                            analytic_onRecommendationBrandPositioned(
                                index,
                                layoutCoordinates,
                                rectBe
                            )
                        }) { index ->
                        val brandUiState = it.items[index]
                        // Analytics runs before navigation, so the click is reported even if
                        // navigation leaves this screen.
                        analytic_onRecommendationBrandClick(brandUiState, index)
                        // Opens the listing page with the brand's listing parameter and the brand
                        // name as the third argument.
                        Navigator.current.navigate(
                            R.string.page_listing.pageName,
                            brandUiState.productListingParameter,
                            brandUiState.brandName
                        )
                    }
                }

                is ItemSpaceUiState -> {
                    // The spacer's height comes straight from the model's value.
                    HorizontalSpacer(height = it.value)
                }

                else -> {}
            }
        }
    }
}

/**
 * Unlike the product and brand helpers, this one gets the title model itself instead of an index.
 * The body does no work of its own.
 */
internal fun analytic_onRecommendationTitlePositioned(
    titleUiState: RecommendationTitleUiState,
    layoutCoordinates: LayoutCoordinates,
    containerRect: Rect
) {
    // Each analytic_ helper is a join point of the shared BagViewAspect; containerRect is the
    // list's window bounds taken from rectBe.
    // Advised by BagViewAspect.onTitleVisible
}

/**
 * The index comes from RecommendationProduct's positioning callback.
 */
internal fun analytic_onRecommendationProductPositioned(
    index: Int, layoutCoordinates: LayoutCoordinates,
    containerRect: Rect
) {
    // Advised by BagViewAspect.onProductVisible
}

/**
 * The index comes from HotBrands' onBrandPositioned, the same index space the click handler uses
 * for it.items.
 */
internal fun analytic_onRecommendationBrandPositioned(
    index: Int, layoutCoordinates: LayoutCoordinates,
    containerRect: Rect
) {
    // Advised by BagViewAspect.onBrandVisible
}

/**
 * Called only from the brand click lambda. It gets no layout data, only the clicked brand and its
 * index.
 */
internal fun analytic_onRecommendationBrandClick(brandUiState: HotBrandItemUiState, index: Int) {
    // Advised by BagViewAspect.onBrandClick
}
