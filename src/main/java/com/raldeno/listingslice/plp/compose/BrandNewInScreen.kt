/*
 * Renders a brand listing: a scrolling row of brand tabs, a row of category tabs and, once
 * products are present, a two-column product grid that ends in a full-width button. Data flows
 * down from BrandNewInUiState. Taps go out through BrandNewInClickAction, and the brand row asks
 * for more brands through pagingAction. The grid reads wishlist ids and promotion style from the
 * shared view models and sends wishlist changes back to them. Impressions come from
 * onMoreThanHalfVisible callbacks that feed private analytics functions. The grid also clears the
 * state's enabled flag while composing.
 */
package com.raldeno.listingslice.plp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.ButtonSize
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.LazyTabRow
import com.raldeno.appkit.ui.compose.view.VerticalDivider
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.listingslice.automation.BrandNewInContentDescription
import com.raldeno.listingslice.plp.analytics.getTrackingFields
import com.raldeno.listingslice.plp.models.BrandNewInClickAction
import com.raldeno.listingslice.plp.models.BrandNewInUiState
import com.raldeno.listingslice.plp.models.CategoryUiModel
import com.raldeno.listingslice.plp.models.FilterUiModel
import com.raldeno.pandakit.product.ProductCard
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.utils.ABTest
import com.raldeno.pandakit.utils.ExperimentAble
import com.raldeno.pandakit.utils.getSelectedRaw
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel

/**
 * Stacks the two tab rows above the product grid, so the grid takes whatever height the tab rows
 * leave.
 */
@Composable
@NonSkippableComposable // the view model re-sends the state it changed in place
fun BrandNewInScreen(
    state: BrandNewInUiState,
    clickAction: BrandNewInClickAction,
    wishlistVm: WishlistSharedViewModel,
    promoVm: PromoSharedViewModel,
    pagingAction: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BrandTabRow(
            list = state.brandList,
            clickAction = clickAction,
            pagingAction = pagingAction
        )
        // A null category list renders as an empty row, whose selected index is then -1.
        CategoryTabRow(
            list = state.categories ?: listOf(),
            clickAction = clickAction
        )

        // The grid is built only once products are non-null. An empty list still builds it,
        // showing only the CTA button.
        if (state.products != null) {
            // The promotion style is collected only while products exist. It is handed on as a
            // lambda, so the State value is read where ProductCard invokes it, not here.
            val productPromotion = promoVm.style.collectAsStateWithLifecycle()
            ProductListView(
                state = state,
                clickAction = clickAction,
                wishlistVm = wishlistVm,
            ) { productPromotion.value }
        }
    }
}

@Composable
@NonSkippableComposable // the view model re-sends the state it changed in place
fun BrandTabRow(
    list: List<FilterUiModel>,
    clickAction: BrandNewInClickAction,
    pagingAction: () -> Unit
) {
    // This is -1 when no brand is selected, and it is passed to LazyTabRow as is.
    val focusIndex = list.indexOfFirst { it.selected }
    val listState = rememberLazyListState()
    // The variant comes from the raw override when one is set and matches an enum raw value. When
    // the raw value is null or unmatched, it falls back to selectedVariant.
    val abTest: ExperimentAble<ABTest.BrandNewIn> = ABTest.BrandNewIn
    val arr = abTest.allVariants
    val selectedRaw = abTest.getSelectedRaw()
    val current = selectedRaw?.let { rawValue -> ABTest.BrandNewIn.values().firstOrNull { it.raw == rawValue } }
        ?: abTest.selectedVariant

    // Brand paging is set up only when the resolved variant is one of allVariants.
    if (arr.contains(current)) {
        // Request the next page when the visible brands get close to the end of the list
        LaunchedEffect(listState.canScrollForward, listState.firstVisibleItemIndex >= list.size - 15) {
            // This check is repeated because the effect also runs on first composition and on
            // canScrollForward changes below the threshold. With fewer than 15 brands the
            // threshold is negative, so 10 brands give 0 >= -5, and a page is requested straight
            // away.
            if (listState.firstVisibleItemIndex >= list.size - 15) {
                pagingAction()
            }
        }
    }

    // A click reports only the brand id. Each tab's border color is remembered with focusIndex as
    // its key, so it is reread from the item only when the selection moves. Each tab reports its
    // index and the whole list on impression.
    LazyTabRow(
        modifier = Modifier
            .background(fill6)
            .padding(vertical = spacing_S),
        state = listState,
        values = PaddingValues(start = spacing_S),
        horizontal = Arrangement.spacedBy(spacing_XS_PLUS),
        tabList = list,
        selectedIndex = focusIndex,
        itemClickAction = { _, item ->
            clickAction.onBrandClick(item.id)
        },
        content = { index, item ->
            val borderColor = remember(focusIndex) { mutableStateOf(item.backgroundColor) }
            BrandTabItem(
                modifier = Modifier
                    .size(BRAND_TAB_WIDTH, BRAND_TAB_HEIGHT)
                    .background(fillBg)
                    .border(
                        width = BRAND_TAB_BORDER_WIDTH,
                        color = borderColor.value,
                    )
                    .setContentDesc(BrandNewInContentDescription.TAB_BRAND_NEWIN_WALL.value)
                    .onMoreThanHalfVisible {
                        // Impression
                        analytics_onBrandsImpressed(index, list)
                    },
                model = item
            )
        }
    )
}

/**
 * Shows the brand name centered in the given modifier's box, in the model's own text style. The
 * name is cut off with an ellipsis after two lines.
 */
@Composable
fun BrandTabItem(
    modifier: Modifier = Modifier,
    model: FilterUiModel
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier
                .padding(spacing_XS_PLUS)
                .setContentDesc(BrandNewInContentDescription.TV_BRAND_NEWIN_WALL_TITLE.value),
            text = model.brandName,
            style = model.textStyle,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * Draws the category labels on a rounded white sheet laid over the fill6 strip, which gives it
 * rounded top corners. A click reports the category id.
 */
@Composable
fun CategoryTabRow(
    list: List<CategoryUiModel>,
    clickAction: BrandNewInClickAction
) {
    // This is -1 when no category is selected or the list is empty.
    val focusIndex = list.indexOfFirst { it.selected }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(fill6)
    ) {
        LazyTabRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    fillBg, shape = RoundedCornerShape(
                        topStart = spacing_S,
                        topEnd = spacing_S
                    )
                )
                .padding(top = spacing_S_PLUS, bottom = spacing_S),
            tabList = list,
            selectedIndex = focusIndex,
            content = { index, item ->
                val textStyle = remember(focusIndex) { mutableStateOf(item.textStyle) }
                Row(
                    modifier = Modifier
                        .setContentDesc(BrandNewInContentDescription.TAB_BRAND_NEWIN_CATEGORY.value),
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Extra start spacing goes before the first tab only. With a single tab, both
                    // this and the trailing spacer apply.
                    if (index == 0) {
                        VerticalSpacer(spacing_S)
                    }
                    Box(
                        modifier = Modifier
                            .height(CATEGORY_TAB_HEIGHT)
                            .padding(horizontal = spacing_S),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label style is remembered with focusIndex as its key, so a style
                        // change on the same selection is not picked up until the selection moves.
                        Text(
                            modifier = Modifier
                                .setContentDesc(BrandNewInContentDescription.TV_BRAND_NEWIN_CATEGORY_NAME.value),
                            text = item.label,
                            style = textStyle.value,
                            textAlign = TextAlign.Center
                        )
                    }
                    if (index == list.size - 1) {
                        VerticalSpacer(spacing_S)
                    }
                }
            },
            itemClickAction = { _, item ->
                clickAction.onIdClick(item.id)
            }
        )
    }
}

/**
 * Lays out products two per row with hand-drawn grid lines and a full-width CTA at the end. It
 * also consumes the state's scroll-to-top flag.
 */
@Composable
@NonSkippableComposable // the view model re-sends the state it changed in place
fun ProductListView(
    state: BrandNewInUiState,
    clickAction: BrandNewInClickAction,
    wishlistVm: WishlistSharedViewModel,
    promoStyle: () -> GradientSpanStyle
) {
    val productList = state.products ?: listOf()
    // Because the grid state is keyed on the product list, a different list gets a fresh grid
    // state starting at the top, instead of keeping the old scroll offset.
    val gridState = key(productList) { rememberLazyGridState() }
    // Tracking fields are recomputed only when the product list changes, and are shared by every
    // impression below.
    val trackingFields = remember(productList) { state.getTrackingFields() }

    ImpressionRootNode(
        modifier = Modifier.fillMaxHeight()
    ) {
        // The column count comes from GRID_SPAN. The divider logic below also assumes two columns.
        LazyVerticalGrid(
            columns = GridCells.Fixed(GRID_SPAN),
            state = gridState,
            modifier = Modifier.fillMaxHeight(),
            reverseLayout = false
        ) {
            itemsIndexed(productList) { index, model ->
                val productId = model.productId

                // The impression callback is keyed on the product list, so a new list can report
                // the same cells again. Positions are 1-based: the first card reports 1.
                Box(
                    modifier = Modifier
                        .height(IntrinsicSize.Min)
                        .onMoreThanHalfVisible(
                            keyProvider = { productList },
                            onMoreThanHalfVisible = {
                                analytics_onProductListElementImpressed(
                                    index + 1,
                                    model,
                                    productList.size,
                                    trackingFields
                                )
                            })
                ) {
                    // The wishlist update uses this card's product id, merchant id and price. show
                    // set to true adds the item, false removes it.
                    ProductCard(
                        uiModel = model,
                        wishListFlow = wishlistVm.wishListProductIds,
                        promoStyle = promoStyle,
                        onClick = {
                            clickAction.onProductClick(model)
                        },
                        onWishListChange = { show ->
                            wishlistVm.updateWishList(
                                productId = productId,
                                merchantId = model.merchantId,
                                isAdd = show,
                                unitSalePrice = model.price
                            )
                        }
                    )

                    // divider
                    if (index < 2)
                        // Only indices 0 and 1, the first grid row, get a top line. Every other
                        // card relies on the bottom line of the card above it.
                        HorizontalDivider(
                            modifier = Modifier.align(Alignment.TopCenter)
                        )
                    // Even indices are the left column, so their right-edge line separates the two
                    // columns.
                    if (index % 2 == 0)
                        VerticalDivider(
                            modifier = Modifier.align(Alignment.CenterEnd)
                        )
                    // Bottom divider
                    HorizontalDivider(modifier = Modifier.align(Alignment.BottomCenter))
                }
            }

            // With an odd count, a filler cell takes the empty right slot of the last row. With 5
            // products, it sits beside product 5.
            if (productList.size % 2 != 0)
                item {
                    Box {
                        // With a single product, the filler is also in the first row, so it draws
                        // the top line to match the card next to it.
                        if (productList.size < 2) HorizontalDivider(modifier = Modifier.align(Alignment.TopCenter))
                    }
                }

            // The button spans both columns. Its impression passes the label text as the data, not
            // a product model.
            item(
                span = { GridItemSpan(GRID_SPAN) }
            ) {
                // Impression
                PrimaryButton(
                    text = state.checkBrandLabel,
                    size = ButtonSize.L,
                    modifier = Modifier
                        .padding(horizontal = spacing_M)
                        .padding(top = spacing_S, bottom = spacing_M)
                        .fillMaxWidth()
                        .setContentDesc(BrandNewInContentDescription.BTN_BRAND_NEWIN_MORE.value)
                        .onMoreThanHalfVisible(
                            keyProvider = { productList },
                            onMoreThanHalfVisible = {
                                // The CTA button is reported with a fixed position
                                analytics_onProductListElementImpressed(
                                    99999,
                                    state.checkBrandLabel,
                                    productList.size,
                                    trackingFields
                                )
                            }
                        ),
                    onClick = {
                        clickAction.onCTAClick()
                    }
                )
            }
        }
    }

    // The flag is read and cleared in the same pass, so one setting of it asks for one scroll back
    // to the first item.
    if (state.enabled) {
        state.enabled = false
        LaunchedEffect(state) {
            gridState.scrollToItem(0)
        }
    }
}

/**
 * Fixed size of each brand tab; the border width is the outline drawn in the remembered color.
 */
private val BRAND_TAB_WIDTH = 78.dp
private val BRAND_TAB_HEIGHT = 60.dp
private val BRAND_TAB_BORDER_WIDTH = 1.dp

/**
 * Height of the box around each category label, before its horizontal padding.
 */
private val CATEGORY_TAB_HEIGHT = 28.dp

// Tracked by BrandNewInAspect.
private fun analytics_onBrandsImpressed(index: Int, brandList: List<FilterUiModel>) {
}

/**
 * The position is 1-based for products and a constant for the CTA. The data is either a product
 * model or the button label. Total is the size of the product list.
 */
private fun analytics_onProductListElementImpressed(
    position: Int, data: Any?, total: Int,
    trackingFields: Pair<String, String>?
) {
    // Tracked by BrandNewInAspect.
}

/**
 * Changing this alone would leave the divider arithmetic (index < 2, index % 2, size % 2) still
 * laid out for two columns.
 */
private const val GRID_SPAN = 2
