/*
 * Renders a recommendation section: a title header and a horizontally scrolling row of product
 * cards. RecommendationProduct maps each item in its ui state to a private card. It passes the
 * row-wide card height down to each card, and forwards each card's layout coordinates, tagged with
 * the card's index, to an optional callback. Tapping a card, or a title that has a listing
 * parameter, first calls an analytics hook function and then navigates through Navigator.current
 * to the product detail or listing page.
 */
package com.raldeno.bagslice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.rememberLazyListStateWithKey
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.models.RecommendationProductUiState
import com.raldeno.bagslice.models.RecommendationTitleUiState
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.ui.compose.CommonTitleView
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.uimodel.ProductItemUiModel

/**
 * Because the positioning callback is invoked with a safe call, a null onItemPositioned simply
 * drops every card's coordinates while the row still renders normally.
 */
@Composable
fun RecommendationProduct(
    uiState: RecommendationProductUiState,
    onItemPositioned: ((Int, LayoutCoordinates) -> Unit)? = null,
) {
    val state =
        rememberLazyListStateWithKey(key = "recommendation_product")
    LazyRow(
        state = state,
        contentPadding = PaddingValues(horizontal = spacing_S_PLUS),
        horizontalArrangement = Arrangement.spacedBy(spacing_S),
    ) {
        // The index is the zero-based position in items, so the third card reports 2 both to
        // onItemPositioned and to the click analytics.
        itemsIndexed(uiState.items) { index, item ->
            RecommendationProductCard(
                productUiState = item,
                index = index,
                cardHeight = uiState.cardHeight,
                onPositioned = {
                    onItemPositioned?.invoke(index, it)
                }
            )
        }
    }
}

/**
 * Every card is fixed at 94.dp wide and cardHeight tall, so cards in one row line up even when
 * some omit brand, price or original-price lines.
 */
@Composable
private fun RecommendationProductCard(
    productUiState: ProductItemUiModel,
    index: Int,
    cardHeight: Dp,
    onPositioned: (LayoutCoordinates) -> Unit,
) {
    // Modifier order matters here. The background comes before padding, so the fill covers the
    // full 94.dp width. onGloballyPositioned comes after padding, so the reported coordinates
    // describe the area inside the spacing_XXS horizontal inset.
    Column(
        modifier = Modifier
            .background(color = fillBg)
            .width(94.dp)
            .height(cardHeight)
            .padding(horizontal = spacing_XXS)
            .debounceClickable {
                // The analytics hook runs before navigation, receiving the clicked model and its
                // row index.
                analytic_onRecommendationProductClick(productUiState, index)
                Navigator.current.navigate(
                    R.string.page_product_detail.pageName,
                    ProductDetailParameter(
                        productId = productUiState.productId
                    )
                )
            }
            .onGloballyPositioned(onPositioned),
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed 96.dp box reserves the image slot, so the text below starts at the same offset
        // whatever the image's own size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp),
        ) {
            GlideAsyncImage(model = productUiState.imageUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing_XS_PLUS)
                    .setContentDesc(BagContentDescription.IV_PRODUCT.value))
        }

        // Brand and price lines are omitted entirely when their strings are null, so the remaining
        // lines move up.
        productUiState.brandName?.let {
            Text(
                it,
                style = LatinStyle.XS_Bold.mergeLineHeightStyle(18.sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .padding(top = spacing_XS_PLUS)
                    .setContentDesc(BagContentDescription.TV_BRAND_NAME.value)
            )
        }
        productUiState.priceString?.let {
            Text(
                it,
                style = LatinStyle.XS.mergeLineHeightStyle(18.sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = productUiState.textColor,
                modifier = Modifier.setContentDesc(BagContentDescription.TV_PRICE.value)
            )

        }
        // The struck-through original price depends only on hasDiscount. If
        // priceWithoutDiscountString is null, an empty Text is still laid out in its place.
        if (productUiState.hasDiscount) {
            Text(
                productUiState.priceWithoutDiscountString ?: "",
                style = LatinStyle.F10.copy(textDecoration = TextDecoration.LineThrough)
                    .mergeLineHeightStyle(16.sp),
                color = text2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.setContentDesc(BagContentDescription.TV_ORIGINAL_PRICE.value)
            )

        }
    }
}

/**
 * Renders the section header. Every click calls the analytics hook, but navigation happens only
 * when productListingParameter is non-null.
 */
@Composable
fun RecommendationTitleView(
    uiState: RecommendationTitleUiState,
    onTitlePositioned: (LayoutCoordinates) -> Unit,
) {
    // The analytics source is the title only when a listing parameter exists, otherwise null. For
    // example, a title without a listing logs its type and categoryId with a null source.
    CommonTitleView(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing_S_PLUS)
            .onGloballyPositioned(onTitlePositioned),
        title = uiState.title,
        contentDescription = uiState.titleContentDesc,
        onClick = {
            analytic_onRecommendationTitleClick(
                uiState.type,
                if (uiState.productListingParameter != null) uiState.title else null,
                uiState.categoryId,
            )
            uiState.productListingParameter?.let {
                // The listing page receives categoryTitle, not the displayed title, alongside the
                // listing parameter.
                Navigator.current.navigate(
                    R.string.page_listing.pageName,
                    it,
                    uiState.categoryTitle,
                )
            }
        },
        // The chevron is only shown when the title leads to a listing page
        iconRes = uiState.productListingParameter?.run { R.drawable.ic_chevron_right_small },
    )
}

/**
 * Receives the clicked card's model and its zero-based position in the row.
 */
private fun analytic_onRecommendationProductClick(
    productUiState: ProductItemUiModel,
    index: Int,
) {
    // Advised by BagViewAspect.onProductClick
}

/**
 * sourceType defaults to null, but the one call shown passes it explicitly.
 */
private fun analytic_onRecommendationTitleClick(
    type: RecommendationTitleUiState.Type,
    sourceType: String? = null,
    categoryId: String?,
) {
    // Advised by BagViewAspect.onRecommendationTitleClick
}
