/*
 * Builds two Compose banners for the detail screen. NewSTLBanner shows a horizontally scrolling
 * row of product cards. Each card reports its layout position for impression tracking, and a tap
 * logs a click and then opens the product detail page. STLBanner is a single full-width strip with
 * a text label and a row of cover thumbnails; tapping anywhere on it invokes the caller's
 * callback. The private analytics helpers at the end route every tracking event to the
 * DetailAspect instance, and previews render each banner with sample data.
 */
package com.raldeno.discoveryslice.detail.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.analytics.DetailAspect
import com.raldeno.discoveryslice.detail.data.NewSTLBannerUiState
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.uimodel.ProductItemUiModel

/**
 * Merged into every product-card text style except the struck-through original price, so card
 * lines share one height; STLBanner does not use it.
 */
private val TEXT_LINE_HEIGHT = 22.sp

/**
 * Renders one 268dp-wide card per entry of listUiState.list. Cards are spaced by spacing_S, and
 * the row has start, top and end padding of spacing_M but no bottom padding.
 */
@Composable
fun NewSTLBanner(
    listUiState: NewSTLBannerUiState,
) {
    val products = listUiState.list
    val lazyRowState = rememberLazyListState()
    // isScrollInProgress is read during composition, so this block re-runs whenever the scroll
    // state changes. The interaction flag is therefore sent on every recomposition that happens
    // while a scroll is active, not once per gesture.
    if (lazyRowState.isScrollInProgress) {
        analytics_onNewSTLBannerInteracted()
    }
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        state = lazyRowState,
        contentPadding = PaddingValues(
            start = spacing_M,
            top = spacing_M,
            end = spacing_M
        ),
        horizontalArrangement = Arrangement.spacedBy(spacing_S)
    ) {
        // The zero-based index is the position passed to both the impression and click analytics,
        // so the first card reports 0.
        itemsIndexed(products) { index, uiModel ->
            Row(
                Modifier
                    .width(268.dp)
                    .onGloballyPositioned {
                        // This callback fires after layout whenever the card's global position
                        // changes, including while the row scrolls. The raw coordinates are passed
                        // on, so the same index can be reported many times.
                        analytics_onNewSTLBannerImpressed(index, it)
                    }
                    .background(fill6, RoundedCornerShape(4.dp))
                    .padding(spacing_S_PLUS)
                    .clickNoIndication {
                        // The click is recorded with the tapped index before navigation starts,
                        // and the product detail page is opened with that card's productId.
                        analytics_onNewSTLBannerClicked(index, uiModel)
                        Navigator.current.navigate(
                            getPageName(R.string.page_product_detail),
                            ProductDetailParameter(uiModel.productId)
                        )
                    },
                horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fixed 60 by 80 dp image slot. Its centre alignment places the out-of-stock
                // label over the middle of the image.
                Box(
                    Modifier.size(width = 60.dp, height = 80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The image is faded by uiModel.alpha, and the Modulate tint multiplies its
                    // colours by fill6 so it blends into the card background.
                    GlideAsyncImage(
                        Modifier
                            .fillMaxSize()
                            .alpha(uiModel.alpha),
                        model = uiModel.imageUrl,
                        colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
                    )
                    // The label is drawn on top of the image with a 0.88-alpha background, so the
                    // image stays faintly visible behind it.
                    if (uiModel.isOutOfStock) {
                        Text(
                            text = stringResource(id = R.string.pandakit_product_out_of_stock),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = spacing_XS)
                                .background(fillBg.copy(alpha = 0.88f)),
                            textAlign = TextAlign.Center,
                            style = textStyle.caption
                                .mergeLineHeightStyle(TEXT_LINE_HEIGHT)
                        )
                    }
                }
                // weight(1f) gives the text column whatever width remains after the 60dp image and
                // the spacing_S_PLUS gap, so long text is ellipsized rather than widening the
                // card.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // orEmpty keeps the line in place with blank text when brandName is null, so
                    // the card layout does not shift.
                    Text(
                        text = uiModel.brandName.orEmpty(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LatinStyle.F15_Bold
                            .mergeLineHeightStyle(TEXT_LINE_HEIGHT)
                    )
                    Text(
                        text = uiModel.productName.orEmpty(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.body
                            .mergeLineHeightStyle(TEXT_LINE_HEIGHT)
                    )
                    HorizontalSpacer()
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(spacing_XXS),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The current price uses the colour supplied by the model. The original
                        // price is added beside it only when hasDiscount is true.
                        Text(
                            text = uiModel.priceString.orEmpty(),
                            color = uiModel.textColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LatinStyle.F15
                                .mergeLineHeightStyle(TEXT_LINE_HEIGHT)
                        )
                        if (uiModel.hasDiscount) {
                            Text(
                                text = uiModel.priceWithoutDiscountString.orEmpty(),
                                color = text2,
                                textDecoration = TextDecoration.LineThrough,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = LatinStyle.XS
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders three identical discounted items so the card spacing and the struck-through price can be
 * checked in the preview.
 */
@Preview
@Composable
private fun NewSTLBannerPreview() {
    PreviewHelper()
    val uiStateList = mutableListOf<ProductItemUiModel>().apply {
        repeat(3) {
            add(
                ProductItemUiModel(
                    productId = "",
                    brandName = "Brand Label",
                    productName = "Product Name",
                    imageUrl = "",
                    price = 8888.0,
                    priceWithoutDiscount = 9888.0
                )
            )
        }
    }
    NewSTLBanner(listUiState = NewSTLBannerUiState(uiStateList))
}

/**
 * The label gets weight(1f), so the thumbnails are measured first and take their full width. The
 * label then ellipsizes into whatever space is left.
 */
@Composable
fun STLBanner(
    coverUrls: List<String>,
    showBottomSheet: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(fill6)
            .padding(start = spacing_M, end = spacing_S_PLUS)
            .clickNoIndication { showBottomSheet() },
        horizontalArrangement = Arrangement.spacedBy(spacing_XS),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.discovery_detailpage_conte_STL),
            modifier = Modifier.weight(1f),
            style = textStyle.body,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Every URL adds one thumbnail with no upper limit. For example, two URLs take 96dp plus
        // the spacing_XS gaps, which is removed from the label's width.
        for (coverUrl in coverUrls) {
            // The 48dp size plus vertical spacing_XS_PLUS padding on both sides sets the strip's
            // height. Clipping before the background rounds both the fill and the image.
            Box(
                Modifier
                    .padding(horizontal = 0.dp, vertical = spacing_XS_PLUS)
                    .size(48.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(fillBg)
            ) {
                // Fills the clipped 48dp box. The fillBg background behind it shows through while
                // the image is loading or has no content.
                GlideAsyncImage(
                    Modifier.fillMaxSize(),
                    model = coverUrl,
                )
            }
        }
    }
}

@Preview
@Composable
private fun STLBannerPreview() {
    PreviewHelper()
    STLBanner(
        listOf("", ""),
        showBottomSheet = {}
    )
}

/**
 * Forwards the tapped position and product model to the DetailAspect instance obtained from
 * aspectOf.
 */
private fun analytics_onNewSTLBannerClicked(
    itemPosition: Int,
    productUiModel: ProductItemUiModel
) {
    DetailAspect.aspectOf().onOutfitProductClicked(itemPosition, productUiModel)
}

/**
 * Forwards the card index and its layout coordinates. Any visibility decision is left to
 * DetailAspect.
 */
private fun analytics_onNewSTLBannerImpressed(
    itemPosition: Int,
    layoutCoordinates: LayoutCoordinates
) {
    DetailAspect.aspectOf().onShopTheLookVisible(itemPosition, layoutCoordinates)
}

/**
 * Takes no arguments and only sets the interaction flag; it is called from NewSTLBanner's
 * composition while a scroll is active.
 */
private fun analytics_onNewSTLBannerInteracted() {
    DetailAspect.aspectOf().flagShopTheLookShown()
}
